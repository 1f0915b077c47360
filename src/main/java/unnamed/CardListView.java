/*
 * Lays AppItem objects out as rows of getColumns() cells (one here) and loads each cell's "icon"
 * and, when the item has one, "cover" bitmap through a BitmapLoader. Bitmaps live in a ring of
 * getCacheSize() BitmapState slots indexed by item position modulo the ring size, and each slot
 * records which position owns it. bindRow serves both getView, which passes a row view, and the
 * loadVisible background task, which passes null and posts finished cells to the list view.
 * Results arriving later through onBitmapLoaded become message 1 on the handler, and handleLoaded
 * keeps them only if the slot still belongs to that position. setListView has to be called before
 * rows are bound, because getView, the posted binds and updateCoverVisibility all use listView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CardListView extends BaseAdapter implements BitmapLoadCallback {
    /**
     * Rows are found here by view id, which getView sets to the row number.
     */
    AbsListView listView;
    View.OnClickListener clickListener;

    Context context;
    private BitmapLoader loader;
    private int columns;
    private int count;
    /**
     * Last scroll state passed to setState; during a fling, bindRow binds visible cells without
     * starting loads.
     */
    private int state = 0;
    /**
     * Ring of getCacheSize() slots; item position p uses slot p % size, and each slot's position
     * field names its current owner.
     */
    private BitmapState[] cache = null;
    private List<AppItem> items = new ArrayList<AppItem>();
    /**
     * Bitmap kinds requested for every item; "cover" is only used for items whose hasCover() is
     * true.
     */
    private List<String> keys = new ArrayList<String>();
    /**
     * Only one preload task is kept; starting a new one or any data change cancels the old one.
     */
    private AsyncTask2<Void, Void, Void> loadTask;
    private AppListConfig config;
    /**
     * Receives load results posted by onBitmapLoaded so they are applied on the handler's thread,
     * under the adapter lock.
     */
    private final ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void handleMessage(Message msg) {
            handleLoaded(msg);
        }
    };

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CardListView(Context context, int columns, AppListConfig config) {
        this.context = context;
        this.columns = columns;
        // init builds the slot array and the loader, so both exist before the first bind.
        this.config = config;
        this.init();
    }
    
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public synchronized void addPage(AppPage page) {
        items.addAll(page.getItems());
        updateCount();
        notifyDataSetChanged();
    }

    private synchronized void handleLoaded(Message msg) {
        ThemeItemTask item = (ThemeItemTask) msg.obj;
        // For example, with 20 slots a result for item 23 lands in slot 3, and it is kept only if
        // slot 3 still records position 23.
        int cachePosition = item.index % getCacheSize();
        BitmapState state = cache[cachePosition];

        switch (msg.what) {
            case 1:
                // If the slot is empty or now owned by another position, the result is stale. Its
                // bitmap is recycled.
                if (state == null || state.position != item.index) {
                    BitmapUtils.recycleBitmap(item.bitmap);
                    item.bitmap = null;
                } else if (BitmapUtils.isBitmapUsable(item.bitmap)) {
                    state.bitmapCache.putBitmap(item.getLabel(), item.bitmap);
                    // With one column the row number equals the item index; a row that is not
                    // found among the list's views is skipped.
                    int pos = item.index / getColumns();
                    View view = listView.findViewById(pos);
                    if (view != null) {
                        bindImage(view, pos, item.span, item.getLabel(), item.bitmap);
                    }
                }
                break;
        }
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Pending loads and queued results refer to old positions, so they are cancelled and
        // dropped before the count is recomputed.
        cancelLoadTask();
        stopLoader();
        updateCount();
        handler.removeMessages(1);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutRes(), listView, false);
        }
        // The row id is its position; handleLoaded and postCellBind use it to find the row again.
        convertView.setId(position);
        if (convertView != null) {
            bindRow(convertView, position);
            AppItem item = getItemAt(position);
            if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
                // Each bind of a row whose item has an image URL passes that item to AdUrlLoader's
                // cacheReport.
                AdUrlLoader.getInstance(context).cacheReport(columns, config, false, item);
            }
        }
        // Cover visibility depends on neighbouring rows, so it is recomputed after this call
        // returns, on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateCoverVisibility();
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Rows are items divided by columns, rounded up: 7 items in 3 columns give ceil(2.33) = 3
     * rows; an empty list gives 0.
     */
    private void updateCount() {
        if (items == null) {
            count = 0;
        } else {
            float columns = getColumns();
            count = items.size() > 0 ? (int) FloatMath.ceil(items.size() / columns) : 0;
        }
    }

    /**
     * Takes an item index, not a row; getItem passes its row position straight through, which
     * matches while getColumns returns 1. Out-of-range indexes give null.
     */
    public AppItem getItemAt(int position) {
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Called by the loader; only ThemeItemTask results are forwarded, as message 1, so the calling
     * thread never touches the slots or views.
     */
    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        if (item instanceof ThemeItemTask) {
            Message msg = handler.obtainMessage();
            msg.obj = item;
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
        
    }

    public synchronized void clearAll() {
        this.cancelLoadTask();
        handler.removeMessages(1);
        // Every slot and every item is dropped. The slots' bitmaps are recycled afterwards.
        // The cache array is kept, so the adapter can be filled again.
        List<BitmapState> list = new ArrayList<BitmapState>(cache.length);
        for (int i = 0; i < cache.length; i++) {
            list.add(cache[i]);
            cache[i] = null;
        }
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
        for (BitmapState state : list) {
            if (state != null) {
                state.bitmapCache.clear();
            }
        }
    }

    public void release() {
        // Clears every slot and item first, then hands the loader back to ImageLoaders.
        clearAll();
        ImageLoaders.release(loader);
    }

    private int getState() {
        return state;
    }

    /**
     * A fling cancels preloading and the loader's queued requests; bindRow also checks this state.
     */
    public void setState(int state) {
        this.state = state;
        if (getState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            cancelLoadTask();
            stopLoader();
        }
    }

    private void stopLoader() {
        if (loader != null) {
            loader.cancelAll();
        }
    }
    
    private void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Preloads bitmaps off the UI thread with bindRow(null, ...): visible rows first, then up to
     * getPreloadCount() rows below and above. With first 10, last 15 and 4 to preload, rows 10 to
     * 14 are bound, then 15 to 19 while below getCount(), then 9 down to 6.
     */
    public void loadVisible(AbsListView view) {
        cancelLoadTask();
        loadTask = new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int first = view.getFirstVisiblePosition();
                int last = view.getLastVisiblePosition();
                for (int i = first; i < last; i++) {
                    if (!isCancelled()) {
                        // With no row view, bindRow posts any cell whose bitmaps it obtained to
                        // the list view.
                        bindRow(null, i);
                    }
                }

                for (int i = last; i <= last + getPreloadCount() && i >= 0 && i < getCount(); i++) {
                    if (!isCancelled()) {
                        bindRow(null, i);
                    }
                }
                for (int i = first - 1; i >= first - getPreloadCount() && i >= 0; i--) {
                    if (!isCancelled()) {
                        bindRow(null, i);
                    }
                }
                return null;
            }
        }.execute();
    }

    private void init() {
        keys.add("icon");
        keys.add("cover");
        cache = new BitmapState[getCacheSize()];
        createLoader();
    }

    private void createLoader() {
        loader = ImageLoaders.create(context, getLoaderKey(), this);
    }

    /**
     * Shared by getView (with a row view) and the preload task (null view); synchronized so the
     * two never edit the slots at once.
     */
    final synchronized void bindRow(View rowView, int rowNumber) {
        int columns = getColumns();
        for (int c = 0; c < columns; c++) {
            int pos = rowNumber * columns + c;
            // Positions past the list end only get an empty cell: with 7 items in 3 columns, row 2
            // column 1 is position 7.
            if (pos > items.size() - 1) {
                if (rowView != null) {
                    bindCell(rowView, rowNumber, c);
                }
                continue;
            }
            AppItem item = items.get(pos);
            int cacheidx = pos % getCacheSize();
            BitmapState state = cache[cacheidx];
            List<String> keysToLoad = keysFor(item);
            Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            // A slot still owned by this position may already hold every needed bitmap; then the
            // cell is bound without any load.
            if (state != null && state.position == pos && state.bitmapCache != null) {
                boolean full = true;
                for (String key : keysToLoad) {
                    if (item.hasCover() || !key.equals("cover")) {
                        Bitmap bitmap = state.bitmapCache.getBitmap(key);
                        if (BitmapUtils.isBitmapUsable(bitmap)) {
                            bitmaps.put(key, bitmap);
                        } else {
                            full = false;
                        }
                    }
                }
                if (full) {
                    if (rowView == null) {
                        postCellBind(rowNumber, c, bitmaps, item);
                    } else {
                        bindCellWithImages(rowView, rowNumber, c, bitmaps, item);
                    }
                    continue;
                }
            }
            // While flinging, a visible row shows its text without images and no load is started.
            if (getState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING && rowView != null) {
                bindCellWithImages(rowView, rowNumber, c, null, item);
            } else {
                if (state == null) {
                    state = new BitmapState();
                    cache[cacheidx] = state;
                }
                // Claiming the slot makes results still pending for its previous owner stale, so
                // handleLoaded recycles them.
                state.position = pos;

                for (String key : keysToLoad) {
                    if (!bitmaps.containsKey(key) && (item.hasCover() || !key.equals("cover"))) {
                        // The slot may still hold this key's bitmap from its previous owner, so
                        // that bitmap is recycled before the new load.
                        state.bitmapCache.recycleBitmap(key);
                        // A null or unusable result is left out of both the map and the slot.
                        Bitmap bitmap = loadCellBitmap(key, rowView, pos, c, item);
                        if (BitmapUtils.isBitmapUsable(bitmap)) {
                            bitmaps.put(key, bitmap);
                            state.bitmapCache.putBitmap(key, bitmap);
                        }
                    }
                }
                if (rowView != null) {
                    bindCellWithImages(rowView, rowNumber, c, bitmaps, item);
                } else if (!bitmaps.isEmpty()) {
                    postCellBind(rowNumber, c, bitmaps, item);
                }
            }
        }
    }

    private Bitmap loadCellBitmap(String key, View view, int pos, int c, AppItem item) {
        BaseItem2 t = loader.loadBitmap(createItemTask(key, pos, c, item));
        return t != null ? t.bitmap : null;
    }

    /**
     * Runs on the list view's thread under the adapter lock; if any bitmap was recycled in the
     * meantime nothing is bound, and a row no longer found is skipped.
     */
    private void postCellBind(final int rowNumber, final int c, final Map<String, Bitmap> bitmaps, final AppItem item) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                synchronized (CardListView.this) {
                    for (Bitmap bitmap : bitmaps.values()) {
                        if (!BitmapUtils.isBitmapUsable(bitmap)) {
                            return;
                        }
                    }
                    View view = listView.findViewById(rowNumber);
                    if (view != null) {
                        bindCellWithImages(view, rowNumber, c, bitmaps, item);
                    }
                }
            }
        });
    }

    private String getLoaderKey() {
        return AppListActivity.IMAGE_LOADER_KEY;
    }

    private void bindCell(View view, int rowNumber, int index) {
        holderFor(view).bindCell(rowNumber, index);
    }
    
    private void bindCellWithImages(View view, int rowNumber, int index, Map<String, Bitmap> images, AppItem item) {
        holderFor(view).bindCellWithImages(rowNumber, index, images, item);
    }

    private void bindImage(View view, int rowNumber, int c, String key, Bitmap bitmap) {
        holderFor(view).bindImage(rowNumber, c, key, bitmap);
    }

    /**
     * The view's ItemHolder tag is reused; any other tag, or none, gets a new holder from
     * createHolder.
     */
    private ItemHolder<AppItem> holderFor(View view) {
        Object t = view.getTag();
        return (ItemHolder<AppItem>) (t == null || !(t instanceof ItemHolder<?>) ? createHolder(view) : t);
    }

    /**
     * One cell per row; getCount, bindRow and handleLoaded all divide positions by this value.
     */
    public int getColumns() {
        return 1;
    }

    public int getLayoutRes() {
        return R.layout.ao;
    }

    public ItemHolder<AppItem> createHolder(View view) {
        return new ThemeCardHolder(this, view);
    }

    /**
     * Every item shares the same key list.
     */
    protected List<String> keysFor(AppItem item) {
        return keys;
    }

    /**
     * Each task's label is its key, which handleLoaded uses as the slot's cache key; any key other
     * than "icon" or "cover" yields null.
     */
    protected ThemeItemTask createItemTask(String key, int pos, int c, final AppItem item) {
        ThemeItemTask task = null;
        if ("icon".equals(key)) {
            task = new ThemeItemTask(this, pos, c, item) {
                @Override
                public String getSourceName() {
                    return item.getIconUrl();
                }

                @Override
                public String getLabel() {
                    return key;
                }
            };
        } else if ("cover".equals(key)) {
            task = new ThemeItemTask(this, pos, c, item) {
                @Override
                public String getSourceName() {
                    return item.getCoverUrl();
                }

                @Override
                public String getLabel() {
                    return key;
                }
            };
        }

        return task;
    }

    public int getCacheSize() {
        return 20;
    }

    public int getPreloadCount() {
        return 4;
    }

    public BaseItem2 prepare(BaseItem2 item) {
        return loader.loadBitmap(item);
    }

    /**
     * Walks the children top to bottom. A child with a cover shows its h_ view, and shows its ha
     * view only when the previous counted child did not end with a cover that has an h_ view.
     * Children that are gone or not tagged with an AppItem are skipped without resetting the flag.
     * With covers on A, B and D and none on C, ha is visible on A, hidden on B and visible on D.
     */
    final void updateCoverVisibility() {
        boolean lastHasCover = false;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child.getVisibility() == View.GONE || child.getTag() == null || !(child.getTag() instanceof AppItem)) {
                continue;
            }
            boolean hasCover = ((AppItem) child.getTag()).hasCover();
            if (hasCover) {
                View view = child.findViewById(R.id.ha);
                if (view != null) {
                    int visibility = lastHasCover ? View.GONE : View.VISIBLE;
                    view.setVisibility(visibility);
                }
                view = child.findViewById(R.id.h_);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    lastHasCover = true;
                } else {
                    lastHasCover = false;
                }
            } else {
                lastHasCover = false;
            }
        }
    }

}
