/*
 * Holds the state of one drag that DropTarget callbacks receive: touch and offset positions, edge
 * bounds, the floating DragView, the dragged payload and whether the drop was handled.
 */
package unnamed;

public class DragObject {
    /**
     * -1 marks a position not yet set; toString reports only these four fields.
     */
    public int x = -1;
    public int y = -1;

    public int xOffset = -1;
    public int yOffset = -1;

    public int left;
    public int right;
    public int top;
    public int bottom;

    public float touchX;
    public float touchY;
    
    public boolean dropHandled = false;

    public DragView dragView = null;

    public Object dragInfo = null;

    public PageItem pageItem = null;
    public boolean isExternal = false;

    public float scaleX = 0.0f;

    public float scaleY = 0.0f;

    @Override
    public String toString() {
        return "x: " + x + ", y: " + y + ", xOffset: " + xOffset + ", yOffset: " + yOffset;
    }
}
