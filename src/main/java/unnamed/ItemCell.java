package unnamed;

/**
 * One image of one item of an ItemAdapter row: where to load it from (getUrl, or getImageUrl or
 * getLabel as subclasses name it) and the key it is kept under (getKey or getCacheKey).
 */
public class ItemCell {
    protected final ItemAdapter<?> adapter;
    public final int row;
    public final int column;
    public final Object item;

    public ItemCell(ItemAdapter<?> adapter, int row, int column, Object item) {
        this.adapter = adapter;
        this.row = row;
        this.column = column;
        this.item = item;
    }

    public String getUrl() {
        return getImageUrl();
    }

    public String getImageUrl() {
        return getLabel();
    }

    public String getLabel() {
        return null;
    }

    public String getKey() {
        return getCacheKey();
    }

    public String getCacheKey() {
        return null;
    }
}
