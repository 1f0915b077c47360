package unnamed;

class ParabolaCurve {

	private final int endX;
	private final int height;
	private final int centerX;// center of x
	private final int baseY;// y offset

	private float coefficient;// height / ((endX - centerX) * (endX - centerX))

	ParabolaCurve(int x, int h, int cx, int baseY) {
		this.endX = x;
		this.height = h;
		this.centerX = cx;
		this.baseY = baseY;

		computeCoefficient();
	}

	/**
	 * Returns the offset in the y-direction at position x, using:
	 * 
	 * <pre>
	 * y = baseY + c * (x - centerX) * (x - centerX)
	 * </pre>
	 */
	public int getOffsetAt(int xPosition) {
		// The cast truncates toward zero, so small offsets round down to baseY.
		return baseY + (int) (coefficient * (xPosition - centerX) * (xPosition - centerX));
	}

	/**
	 * Example: height 20, endX 50, centerX 10 gives 20 / 1600 = 0.0125. When endX equals centerX
	 * the float division yields a non-finite value.
	 */
	private void computeCoefficient() {
		this.coefficient = height * 1.0f / ((endX - centerX) * (endX - centerX));
	}
}
