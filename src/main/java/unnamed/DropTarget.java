/*
 * Contract for receivers of a dragged DragObject: enter, over and exit callbacks during the drag,
 * acceptsDrop and acceptDrop for the drop, and their hit rectangle and screen location.
 */
package unnamed;

import android.graphics.Rect;

public interface DropTarget {
    public void acceptDrop(DragObject dragObject, DropTarget parent);

    public boolean acceptsDrop(DragObject dragObject);

    public void getHitRect(Rect out);

    public void getLocationOnScreen(int[] loc);

    public int getLeft();

    public int getTop();

    public void onDragEnter(DragObject dragObject);

    public void onDragExit(DragObject dragObject);

    public void onDragOver(DragObject dragObject);
}
