package unnamed;

/**
 * The AlbumCell of an ItemAdapter row: besides AlbumCell's getters, the url may be named getLabel
 * and the key getCacheKey, and the item is also held as item.
 */
public class ItemCell extends AlbumCell<OnlineItem> {
    public final Object item;

    public ItemCell(ItemAdapter<?> adapter, int row, int column, Object item) {
        super(adapter, row, column, (OnlineItem) item);
        this.item = item;
    }

    @Override
    public String getImageUrl() {
        return getLabel();
    }

    public String getLabel() {
        return getCoverKey();
    }

    @Override
    public String getKey() {
        return getCacheKey();
    }

    public String getCacheKey() {
        return getFieldName();
    }
}
