/*
 * Places items on two quarter-circle arcs. The first four go on the top radius and the rest on the
 * bottom radius, with y reduced by a shared offset. setRadii must be called first; until then all
 * three values are -1.
 */
package unnamed;

public final class RadialLayout {

	private static int topRadius = -1, bottomRadius = -1, offset = -1;

	public static void setRadii(int first, int second, int y) {
		topRadius = first;
		bottomRadius = second;
		offset = y;
	}

	public static IntPoint getPosition(int index, int size, boolean clockwise) {
		// With fewer than four items, the top row spreads them evenly. With four or more, the top
		// row uses the fixed four-slot angles, including the tweak to slot 1.
		if (index < 4) {
			return size < 4 ? getPositionAt(index, size, topRadius, clockwise)
					: cornerPosition(index, clockwise);
		} else {
			return getPositionAt(index - 4, size - 4, bottomRadius, clockwise);
		}
	}

	public static IntPoint getPositionAt(int index, int size, int radius,
			boolean clockwise) {
		double angle = computeAngle(index, size);
		return polarPosition(radius, angle, clockwise);
	}

	private static double computeAngle(int index, int size) {
		// Splits a quarter circle into size slots and returns the centre of one, counting from the
		// far end. For size 2, index 0 gives 3π/8 (67.5°) and index 1 gives π/8.
		return (Math.PI / 2) / (2 * size) * (2 * (size - index) - 1);
	}

	private static IntPoint polarPosition(int radius, double angle,
			boolean clockwise) {
		int direction = clockwise ? 1 : -1;
		int x = direction * (int) (radius * Math.cos(angle));
		// Equivalent to (radius - offset) * sin(angle). x is negated when clockwise is false.
		int y = (int) (radius * Math.sin(angle) - offset * Math.sin(angle));
		return new IntPoint(x, y);
	}

	private static IntPoint cornerPosition(int index, boolean clockwise) {
		double angle = computeAngleFor(index);
		return polarPosition(topRadius, angle, clockwise);
	}

	private static double computeAngleFor(int index) {
		// Slot 1 of the four-slot layout is rotated 2 degrees further.
		return index == 1 ? (computeAngle(index, 4) + 2 * Math.PI / 180)
				: computeAngle(index, 4);
	}

	public static IntPoint edgePosition(int radius, boolean clockwise) {
		// (√2 - 1) * radius, so a radius of 100 gives 41 on both axes.
		int offset = (int) ((Math.sqrt(2) - 1) * radius);
		int x = clockwise ? offset : -offset;
		return new IntPoint(x, offset);
	}
}
