/*
 * Base grid item that keeps its id, type, container, cell, screen and span in public fields and
 * implements GridPosition by reading those fields directly. Position fields start at -1 and spans
 * start at 1. The removable, movable and selectable checks all return true here, and reset does
 * nothing.
 */
package unnamed;

public abstract class BaseGridItem implements GridPosition {
	public Object tag;

	public long id = -1;

	public int itemType;
	public long container = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int screen = -1;

	public int spanX = 1;
	public int spanY = 1;

	public void reset() {
	}

	@Override
	public int getCellX() {
		return cellX;
	}

	@Override
	public int getCellY() {
		return cellY;
	}

	@Override
	public void setCellY(int verticalCell) {
		this.cellY = verticalCell;
	}

	@Override
	public int getScreen() {
		return screen;
	}

	@Override
	public long getContainerId() {
		return container;
	}

	@Override
	public void setContainerId(long container) {
		this.container = container;
	}

	public boolean isRemovable() {
		return true;
	}

	public boolean isMovable() {
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	public Object getTag() {
		return tag;
	}
}
