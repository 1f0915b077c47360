package unnamed;

/**
 * One image of a grid cell: which item (album) it belongs to, where the cell is, and the url and
 * key of the image. Subclasses name the url and key through whichever of the getters suits them.
 */
public abstract class AlbumCell<T extends OnlineItem> {
    protected final BaseGridAdapter adapter;
    public final int row;
    public final int column;
    public final T album;
    /** The same item as album. */
    public final T data;

    public AlbumCell(BaseGridAdapter adapter, int row, int column, T album) {
        this.adapter = adapter;
        this.row = row;
        this.column = column;
        this.album = album;
        this.data = album;
    }

    /** Url of the image. */
    public String getItemId() {
        return getUrl();
    }

    public String getUrl() {
        return getCover();
    }

    public String getCover() {
        return getImageUrl();
    }

    public String getImageUrl() {
        return getCoverKey();
    }

    public String getCoverKey() {
        return null;
    }

    /** Key the holder gets the image under. */
    public String getKey() {
        return getFieldName();
    }

    public String getFieldName() {
        return getItemId();
    }

    public String getTitle() {
        return null;
    }

    public boolean isRounded() {
        return false;
    }
}
