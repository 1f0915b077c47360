/*
 * Three shape kinds, each holding an int value 0, 1 or 2 in declaration order.
 */
package unnamed;

public enum ShapeType{

	SIMPLE(0),
	DOUBLE(1),
	RECTANGLE(2);

	int value;

	ShapeType(int v) {
		value = v;
	}
}
