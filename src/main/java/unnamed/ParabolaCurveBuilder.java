/*
 * Collects end x, height, center x and base y and passes them to the ParabolaCurve constructor in
 * build(). Setters chain, and any value left unset is zero.
 */
package unnamed;

class ParabolaCurveBuilder{

	private int endX;
	private int height;
	private int centerX;
	private int baseY;

	ParabolaCurveBuilder() {
	}

	ParabolaCurveBuilder setEndAndHeight(int x, int h) {
		endX = x;
		height = h;
		return this;
	}

	ParabolaCurveBuilder setCenterX(int cx) {
		centerX = cx;
		return this;
	}

	ParabolaCurveBuilder setBaseY(int baseY) {
		this.baseY = baseY;
		return this;
	}

	ParabolaCurve build() {
		return new ParabolaCurve(endX, height, centerX, baseY);
	}
}
