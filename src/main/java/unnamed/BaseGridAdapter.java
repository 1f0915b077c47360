package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * List adapter that shows items in rows of getColumnCount() cells. Each item has images named by
 * keys; a cell (AlbumCell) tells the url of each, the images load in the background and reach the
 * row's ItemHolder by key. Subclasses name their settings through whichever of the getters suits
 * them (getColumns or getColumnCount, getLayoutId or getLayoutResId, ...).
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter implements BitmapLoadCallback {

    protected final Context context;
    private final List<T> items = new ArrayList<T>();
    /** Loaded images of each item index, by key. */
    private final SparseArray<Map<String, Bitmap>> images = new SparseArray<Map<String, Bitmap>>();
    /** Row each view was last bound to; the list also measures rows in views it does not show. */
    private final WeakHashMap<View, Integer> rowViews = new WeakHashMap<View, Integer>();
    private final WeakHashMap<View, ItemHolder<T>> holders = new WeakHashMap<View, ItemHolder<T>>();
    private final BitmapLoader loader;
    private ListView listView;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            deliver((CellRequest) msg.obj);
        }
    };

    public BaseGridAdapter(Context context) {
        this.context = context;
        this.loader = ImageLoaders.create(context, getSectionKey(), this);
    }

    public ItemHolder<T> createHolder(View view) {
        return createViewHolder(view);
    }

    public ItemHolder<T> createViewHolder(View view) {
        return null;
    }

    /** Name of the image cache the grid's images are kept in. */
    protected String getSectionKey() {
        return AppPaths.CACHE_NAME;
    }

    // ---- settings, each with the names subclasses use ----

    public int getColumnCount() {
        return getColumns();
    }

    public int getColumns() {
        return 1;
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getRowCount() {
        return getRowSpan();
    }

    public int getRowSpan() {
        return 1;
    }

    /** Most items shown; MAX_VALUE for no limit. */
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    public int getSpacing() {
        return getItemSpacing();
    }

    public int getItemSpacing() {
        return 0;
    }

    public int getItemSpacingH() {
        return getSpacing();
    }

    public int getItemSpacingV() {
        return getSpacing();
    }

    public int getSidePadding() {
        return 0;
    }

    public int getThumbnailSize() {
        return 0;
    }

    /** Rows left below the visible ones when the next page is asked for. */
    public int getPreloadRowCount() {
        return 2;
    }

    /** Keys of the item's images. */
    protected List<String> getItemKeys(T item) {
        return getKeys(item);
    }

    protected List<String> getKeys(T item) {
        return getCoverKeys(item);
    }

    protected List<String> getCoverKeys(T item) {
        return new ArrayList<String>();
    }

    /** The cell of one image of item at (row, column), or null for none. */
    protected AlbumCell createItem(String key, int row, int column, T item) {
        return createCell(key, row, column, item);
    }

    protected AlbumCell createCell(String key, int row, int column, T item) {
        return null;
    }

    // ---- items ----

    public List<T> getItems() {
        return items;
    }

    public void setPage(PageResult<T> page) {
        if (page.page <= 1) {
            clearImages();
            items.clear();
        }
        if (page.items != null) {
            items.addAll(page.items);
        }
        notifyDataSetChanged();
    }

    /** Appends a page's items. */
    public void addPage(PageResult<T> page) {
        if (page.items != null) {
            items.addAll(page.items);
        }
        notifyDataSetChanged();
    }

    /** Binds the row showing item again. */
    public void refreshItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            images.remove(index);
            View view = rowView(index / Math.max(1, getColumnCount()));
            ItemHolder<T> holder = view == null ? null : holders.get(view);
            if (holder != null) {
                bindRow(holder, index / Math.max(1, getColumnCount()));
            }
        }
    }

    public void clearItems() {
        clearImages();
        items.clear();
        notifyDataSetChanged();
    }

    private void clearImages() {
        handler.removeMessages(1);
        images.clear();
    }

    @Override
    public int getCount() {
        int n = Math.min(items.size(), getMaxCount());
        int cols = Math.max(1, getColumnCount());
        return (n + cols - 1) / cols;
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    // ---- views ----

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        ItemHolder<T> holder = holders.get(view);
        if (holder == null) {
            holder = createHolder(view);
            holders.put(view, holder);
        }
        rowViews.put(view, position);
        bindRow(holder, position);
        return view;
    }

    /** The view in the list that shows row now, or null. */
    private View rowView(int row) {
        for (Map.Entry<View, Integer> entry : rowViews.entrySet()) {
            if (entry.getValue() == row && entry.getKey().getParent() != null) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void bindRow(ItemHolder<T> holder, int row) {
        int cols = getColumnCount();
        int limit = Math.min(items.size(), getMaxCount());
        for (int c = 0; c < cols; c++) {
            int index = row * cols + c;
            if (index >= limit) {
                holder.recycle(row, c);
                continue;
            }
            T item = items.get(index);
            Map<String, Bitmap> map = images.get(index);
            if (map == null) {
                map = new HashMap<String, Bitmap>();
                images.put(index, map);
            }
            holder.bindItem(row, c, map, item);
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                load(holder, index, row, c, item, map);
            }
        }
    }

    private void load(ItemHolder<T> holder, int index, int row, int column, T item, Map<String, Bitmap> map) {
        for (String key : getItemKeys(item)) {
            if (BitmapUtils.isBitmapUsable(map.get(key))) {
                continue;
            }
            AlbumCell cell = createItem(key, row, column, item);
            String url = cell == null ? null : cell.getItemId();
            if (url == null || url.length() == 0 || loader == null) {
                continue;
            }
            CellRequest request = new CellRequest(index, row, column, key, url);
            request.map = map;
            BaseItem2 done = loader.loadBitmap(request);
            if (done != null && BitmapUtils.isBitmapUsable(done.bitmap)) {
                map.put(key, done.bitmap);
                holder.bindImage(row, column, key, done.bitmap);
            }
        }
    }

    void deliver(CellRequest request) {
        if (!BitmapUtils.isBitmapUsable(request.bitmap)) {
            return;
        }
        Map<String, Bitmap> map = images.get(request.index);
        if (map == null || request.map != null && request.map != map) {
            return;
        }
        map.put(request.key, request.bitmap);
        View view = rowView(request.row);
        ItemHolder<T> holder = view == null ? null : holders.get(view);
        if (holder != null) {
            holder.bindImage(request.row, request.column, request.key, request.bitmap);
        }
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        if (item instanceof CellRequest) {
            handler.obtainMessage(1, item).sendToTarget();
        }
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    /** A fling stops loading; images of the visible rows load when it ends. */
    public void setScrollState(int state) {
        scrollState = state;
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING && loader != null) {
            loader.cancelAll();
        }
    }

    public void resumeLoading(AbsListView view) {
        rebindVisibleRange(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
    }

    /** Binds list positions first..last again (positions count header views too). */
    public void rebindVisibleRange(int first, int last) {
        int headers = listView == null ? 0 : listView.getHeaderViewsCount();
        for (int p = Math.max(0, first - headers); p <= last - headers && p < getCount(); p++) {
            View view = rowView(p);
            ItemHolder<T> holder = view == null ? null : holders.get(view);
            if (holder != null) {
                bindRow(holder, p);
            }
        }
    }

    public void release() {
        clearImages();
        if (loader != null) {
            ImageLoaders.release(loader);
        }
    }

    /** Load request of one image of one item. */
    static class CellRequest extends BaseItem2 {
        final int index;
        final int row;
        final int column;
        final String key;
        final String url;
        /** Image map of the item the request was made for. */
        Map<String, Bitmap> map;

        CellRequest(int index, int row, int column, String key, String url) {
            this.index = index;
            this.row = row;
            this.column = column;
            this.key = key;
            this.url = url;
        }

        @Override
        public String getSourceName() {
            return url;
        }
    }
}
