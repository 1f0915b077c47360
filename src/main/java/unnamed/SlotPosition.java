/*
 * Holds a row and a column, reached only through static accessors that take the instance; each
 * setter returns the value it stored.
 */
package unnamed;

public class SlotPosition {

	private int row;

	private int column;

	public SlotPosition() {
	}

	public static int getColumn(SlotPosition position) {
		return position.column;
	}

	public static int setColumn(SlotPosition position, int column) {
		position.column = column;
		return column;
	}
	
	public static int getRow(SlotPosition position) {
		return position.row;
	}

	public static int setRow(SlotPosition position, int row) {
		position.row = row;
		return row;
	}
	
}
