/*
 * Scans the rules once, skipping operator 0, to record whether any rule reads or writes buffer 1
 * and which buffers are read as gray planes; ShaderBuffers allocates only the arrays these flags
 * call for.
 */
package unnamed;

import java.util.List;

class ShaderChannelFlags {
	final boolean needsAuxBuffer;
	final boolean needsGray0;
	final boolean needsGray1;
	final boolean needsGray2;

	ShaderChannelFlags(List<ShaderRule> rules) {
		boolean aux = false;
		boolean g0 = false;
		boolean g1 = false;
		boolean g2 = false;
		for (ShaderRule rule : rules) {
			if (rule.operator == 0)
				continue;
			if (rule.srcBuffer == 1 || rule.dstBuffer == 1)
				aux = true;
			if (rule.srcType == 1) {
				switch (rule.srcBuffer) {
				case 0:
					g0 = true;
					break;
				case 1:
					g1 = true;
					break;
				case 2:
					g2 = true;
					break;
				default:
					break;
				}
			}
		}
		needsAuxBuffer = aux;
		needsGray0 = g0;
		needsGray1 = g1;
		needsGray2 = g2;
	}
}
