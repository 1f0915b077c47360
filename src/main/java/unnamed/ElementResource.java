package unnamed;

/**
 * A node picture of the gesture lock: its sprite, the area that takes touches, the area a line
 * connects in, and the point the line is drawn to.
 */
public class ElementResource {
    final GestureUnlockLayer owner;
    public Sprite2 sprite;
    public float clickX, clickY, clickWidth, clickHeight;
    public float connRectX, connRectY, connRectWidth, connRectHeight;
    public float connX, connY;

    public ElementResource(GestureUnlockLayer owner) {
        this.owner = owner;
    }

    public void release() {
        if (sprite != null) {
            sprite.release();
            sprite = null;
        }
    }
}
