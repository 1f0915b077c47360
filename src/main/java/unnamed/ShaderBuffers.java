/*
 * Pairs the parsed rules with working arrays sized for 200*200 pixels, the largest icon
 * applyShader accepts. Buffer B and each gray buffer are allocated only when ShaderChannelFlags
 * says a rule uses them, and are null otherwise.
 */
package unnamed;

import java.util.List;

class ShaderBuffers {
	final List<ShaderRule> rules;

	final ShaderChannelFlags flags;

	final float[][] channelBufferA;
	final float[][] channelBufferB;
	final float[][] channelBufferC;
	final float[] gray0Buffer;
	final float[] gray1Buffer;
	final float[] gray2Buffer;
	final int[] pixels;

	ShaderBuffers(List<ShaderRule> shaderRules) {
		rules = shaderRules;
		flags = new ShaderChannelFlags(rules);

		final int len = 200 * 200;
		pixels = new int[len];
		channelBufferA = new float[4][len];
		channelBufferC = new float[4][len];
		channelBufferB = flags.needsAuxBuffer ? new float[4][len] : null;
		gray0Buffer = flags.needsGray0 ? new float[len] : null;
		gray1Buffer = flags.needsGray1 ? new float[len] : null;
		gray2Buffer = flags.needsGray2 ? new float[len] : null;
	}
}
