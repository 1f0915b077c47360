/*
 * Base for the adapter's image requests, carrying the item, its list position and its column so a
 * finished load can be matched to its slot and cell.
 */
package unnamed;

public abstract class PictureRequest extends BaseItem2 {
    final PictureGridAdapter adapter;

    public SharePicture item;
    public int position;
    public int column;

    public PictureRequest(PictureGridAdapter adapter, int position, int column, SharePicture show) {
        this.adapter = adapter;
        this.position = position;
        this.item = show;
        this.column = column;
    }

    /** Image type of this request, e.g. icon or banner. */
    public abstract String getType();
}
