package unnamed;

/**
 * Placement of a sprite drawn by an element: its scale, position and draw offset, and for unlock
 * items the drag start and the anchor within the sprite.
 */
public class BaseSprite {
    protected float scale = 1f;
    protected float positionX, positionY;
    protected float offsetX, offsetY;
    protected float dragStartX, dragStartY;
    protected float anchorX, anchorY;
}
