package unnamed;

/**
 * The scene an element is bound to (ElementBase.setBinder): the lock scene.
 */
public interface ElementBinder {
}
