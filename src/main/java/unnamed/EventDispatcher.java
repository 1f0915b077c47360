package unnamed;

/**
 * Told when an element is touched (ElementBase's touch callback).
 */
public interface EventDispatcher {
    void dispatch(ElementBase element);
}
