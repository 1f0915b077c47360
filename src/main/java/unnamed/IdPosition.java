/*
 * Immutable pair of an item id and a position index.
 */
package unnamed;

public class IdPosition {
    public final long itemId;
    public final int position;

    public IdPosition(long id, int position) {
        this.itemId = id;
        this.position = position;
    }
}
