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
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * List adapter of a store page: its items in rows of getColumnCount() cells, each row a view of
 * the layout getLayoutId() bound by a ViewHolder. Each item has images named by keys; an ItemCell
 * tells the url of each, the images load in the background (cache getImageCacheDir()) and reach the
 * row's holder by key. Pages of items are added as they arrive. Subclasses name their settings
 * through whichever of the getters suits them (getLayoutId, getLayoutRes or getLayoutResId, ...).
 */
public abstract class ItemAdapter<T> extends BaseAdapter implements BitmapLoadCallback {

    protected final Context context;
    private final List<T> entries = new ArrayList<T>();
    /** Loaded images of each entry index, by key. */
    private final SparseArray<Map<String, Bitmap>> images = new SparseArray<Map<String, Bitmap>>();
    private final SparseArray<View> rowViews = new SparseArray<View>();
    private final WeakHashMap<View, ViewHolder<T>> holders = new WeakHashMap<View, ViewHolder<T>>();
    private BitmapLoader loader;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            deliver((CellRequest) msg.obj);
        }
    };

    public ItemAdapter(Context context) {
        this.context = context;
    }

    // ---- settings, each with the names subclasses use ----

    public int getColumnCount() {
        return 1;
    }

    public int getLayoutId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public ViewHolder<T> createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    public ViewHolder<T> createHolder(View itemView) {
        return null;
    }

    protected List<String> getImageKeys(T item) {
        return getRowKeys(item);
    }

    protected List<String> getRowKeys(T item) {
        return getCellKeys(item);
    }

    protected List<String> getCellKeys(T item) {
        return new ArrayList<String>();
    }

    protected String getImageCacheDir() {
        return getKeyType();
    }

    protected String getKeyType() {
        return AppPaths.CACHE_NAME;
    }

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

    /** Rows left below the visible ones when the next page is asked for. */
    public int getPreloadThreshold() {
        return 2;
    }

    // ---- entries ----

    public List<T> getEntries() {
        return entries;
    }

    public T getEntry(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /**
     * Adds a page of items; a first page replaces what was there.
     */
    public void addPage(PageResult<T> page) {
        if (page.page <= 1 && !(page instanceof ItemListResponse && ((ItemListResponse<T>) page).currentPage > 1)) {
            images.clear();
            entries.clear();
        }
        if (page.items != null) {
            entries.addAll(page.items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int cols = Math.max(1, getColumnCount());
        return (entries.size() + cols - 1) / cols;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    // ---- views ----

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        ViewHolder<T> holder = holders.get(view);
        if (holder == null) {
            holder = createViewHolder(view);
            holders.put(view, holder);
        }
        int old = rowViews.indexOfValue(view);
        if (old >= 0) {
            rowViews.removeAt(old);
        }
        rowViews.put(position, view);
        int cols = Math.max(1, getColumnCount());
        for (int c = 0; c < cols; c++) {
            int index = position * cols + c;
            if (index >= entries.size()) {
                holder.clearItem(position, c);
                continue;
            }
            T item = entries.get(index);
            Map<String, Bitmap> map = images.get(index);
            if (map == null) {
                map = new HashMap<String, Bitmap>();
                images.put(index, map);
            }
            holder.bindItem(position, c, map, item);
            load(holder, index, position, c, item, map);
        }
        return view;
    }

    private void load(ViewHolder<T> holder, int index, int row, int column, T item, Map<String, Bitmap> map) {
        if (loader == null) {
            loader = ImageLoaders.create(context, getImageCacheDir(), this);
        }
        for (String key : getImageKeys(item)) {
            if (BitmapUtils.isBitmapUsable(map.get(key))) {
                continue;
            }
            ItemCell cell = createCell(key, row, column, item);
            String url = cell == null ? null : cell.getUrl();
            if (url == null || url.length() == 0 || loader == null) {
                continue;
            }
            BaseItem2 done = loader.loadBitmap(new CellRequest(index, row, column, key, url));
            if (done != null && BitmapUtils.isBitmapUsable(done.bitmap)) {
                map.put(key, done.bitmap);
                holder.setItemImage(row, column, key, done.bitmap);
            }
        }
    }

    void deliver(CellRequest request) {
        if (!BitmapUtils.isBitmapUsable(request.bitmap)) {
            return;
        }
        Map<String, Bitmap> map = images.get(request.index);
        if (map == null) {
            return;
        }
        map.put(request.key, request.bitmap);
        View view = rowViews.get(request.row);
        ViewHolder<T> holder = view == null ? null : holders.get(view);
        if (holder != null) {
            holder.setItemImage(request.row, request.column, request.key, request.bitmap);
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

    /** Load request of one image of one entry. */
    static class CellRequest extends BaseItem2 {
        final int index;
        final int row;
        final int column;
        final String key;
        final String url;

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
