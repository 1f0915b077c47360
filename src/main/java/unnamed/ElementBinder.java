package unnamed;

/**
 * The scene an element is bound to (ElementBase.setBinder): the lock scene.
 */
public interface ElementBinder {
    /** Loads an element of the scene from its file (null when the type is unknown). */
    DiyButtonSprite createElement(String elementFileName, int elementtype);
}
