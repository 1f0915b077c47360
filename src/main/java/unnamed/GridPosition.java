/*
 * Grid placement contract: cell coordinates, screen and container id, with setters only for the
 * row and the container.
 */
package unnamed;

public interface GridPosition {
	int getCellX();

	int getCellY();

	void setCellY(int verticalCell);

	int getScreen();

	long getContainerId();

	void setContainerId(long container);
}
