package unnamed;

/**
 * Makes the id of a new element from its type, a count and a starting id.
 */
public interface IntCombiner {
    int combine(int objType, int count, int startId);
}
