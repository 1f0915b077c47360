/*
 * A request for one image of one grid item, carrying the item index, its column and the Deal;
 * subclasses supply the key under which the loaded bitmap is cached.
 */
package unnamed;

public abstract class GridImageTask extends BaseItem2 {
    final ImageGridAdapter adapter;
    public int position;
    public Deal item;
    public int column;

    public GridImageTask(ImageGridAdapter adapter, int position, int column, Deal item) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.column = column;
    }

    public abstract String getKey();
}
