package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The store pages' BaseGridAdapter under the names its subclasses use: entries for items, the
 * layout as getLayoutRes, images by getImageKeys/getRowKeys/getCellKeys from ItemCells
 * (createCell/createRowItem) kept in getImageCacheDir(), and rows bound by a ViewHolder. A first
 * page replaces what was there; later pages are appended.
 */
public abstract class ItemAdapter<T> extends BaseGridAdapter<T> {

    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return getLayoutResId();
    }

    @Override
    protected List<String> getItemKeys(T item) {
        return getImageKeys(item);
    }

    protected List<String> getImageKeys(T item) {
        return getRowKeys(item);
    }

    protected List<String> getRowKeys(T item) {
        return getCellKeys(item);
    }

    protected List<String> getCellKeys(T item) {
        return getKeys(item);
    }

    @Override
    protected String getSectionKey() {
        return getImageCacheDir();
    }

    protected String getImageCacheDir() {
        return getKeyType();
    }

    protected String getKeyType() {
        return AppPaths.CACHE_NAME;
    }

    @Override
    protected ItemCell createCell(String key, int row, int column, T item) {
        return createRowItem(key, row, column, item);
    }

    protected ItemCell createRowItem(String key, int row, int column, T item) {
        return null;
    }

    /** Items asked for per page. */
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getPreloadRowCount() {
        return getPreloadThreshold();
    }

    public int getPreloadThreshold() {
        return 2;
    }

    public List<T> getEntries() {
        return getItems();
    }

    public T getEntry(int index) {
        return getItem(index);
    }

    /**
     * Adds a page of items; a first page replaces what was there.
     */
    @Override
    public void addPage(PageResult<T> page) {
        if (page.page <= 1 && !(page instanceof ItemListResponse && ((ItemListResponse<T>) page).currentPage > 1)) {
            setPage(page);
        } else {
            super.addPage(page);
        }
    }
}
