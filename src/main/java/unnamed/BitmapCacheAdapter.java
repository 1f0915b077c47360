/*
 * Backs an AbsListView grid where each list row shows getColumnCount() cells, and each cell shows
 * the bitmap of one item. Bitmaps are held in a fixed ring of CacheSlot entries indexed by item
 * index modulo cacheSize, and each slot's position records which item currently owns it. getView
 * binds a row through bindView, which uses a cached bitmap, binds no bitmap during a fling, or
 * asks the BitmapLoader. Completions come back through onBitmapLoaded as handler messages to
 * deliverBitmap, which drops stale results. PreloadTask calls bindView with a null view and hands
 * bitmaps back through postCell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BitmapCacheAdapter<T extends PlazaItemSource> extends BaseAdapter implements BitmapLoadCallback {
    
    /**
     * Size of the slot ring and the modulus from item index to slot, so it must be positive; the
     * one-argument constructor uses 28.
     */
    private final int                cacheSize;
    private BitmapLoader request_queue;
    private Context                  context;
    /**
     * slots[i] is owned by one item whose index modulo cacheSize is i; entries are created lazily
     * by bindView and nulled by recycleAll.
     */
    private CacheSlot[]              slots   = null;
    private List<T>                  items   = new ArrayList<T>();
    private int                      scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Row count, recomputed only by updateCount inside notifyDataSetChanged.
     */
    private int                      count;
    /**
     * deliverBitmap and postCell find a row view here with findViewById(row), which works because
     * getView sets each view's id to its row; it must be set before any bitmap is delivered.
     */
    AbsListView                      listView;
    
    private AsyncTask2<Void, Void, Void> preloadTask;
    
    public BitmapCacheAdapter(Context context) {
        this.context = context;
        this.cacheSize = 28;
        initSlots();
    }
    
    public BitmapCacheAdapter(Context context, int cacheSize) {
        this.context = context;
        this.cacheSize = cacheSize;
        initSlots();
    }
    
    /**
     * getCount keeps its old value until notifyDataSetChanged runs updateCount.
     */
    public void replaceItems(List<T> items) {
        recycleAll();
        this.items.addAll(items);
    }
    
    /**
     * Created with the constructing thread's looper; it receives the what=1 messages posted by
     * onBitmapLoaded.
     */
    private final Handler handler = new CacheHandler(this);
    
    void deliverBitmap(Message msg) {
        CacheItemRequest request = (CacheItemRequest)msg.obj;
        // request.row holds the item index, because bindView passes index into loadBitmap; with
        // cacheSize 28, index 30 maps to slot 2, as in bindView.
        int slot_index = request.row % cacheSize;
        CacheSlot slot = slots[slot_index];
        switch (msg.what) {
            // message 1: a bitmap finished loading
            case 1:
                // The slot no longer belongs to this item, so the result is discarded; the slot's
                // reference is cleared first if it is the same bitmap, so the slot never keeps a
                // recycled bitmap.
                if (slot == null || slot.position != request.row) {
                    if (request.bitmap != null) {
                        if (slot != null && slot.bitmap == request.bitmap) {
                            slot.bitmap = null;
                        }
                        BitmapUtils.recycleBitmap(request.bitmap);
                        request.bitmap = null;
                    }
                    break;
                }
                if (request.bitmap != null) {
                    slot.bitmap = request.bitmap;
                    // Item index to row: with 3 columns, index 7 is in row 2, and the cell is
                    // bound only if that row's view is attached.
                    int row = request.row / getColumnCount();
                    View view = listView.findViewById(row);
                    if (view != null) {
                        bindCell(view, row, request.column, request.bitmap, (T)request.item);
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
        // Stops preload and loader work and drops queued completions before the redraw, so results
        // for the old list are not bound into new rows.
        cancelPreload();
        cancelPendingRequests();
        this.updateCount();
        this.handler.removeMessages(1);
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return count;
    }
    
    private void updateCount() {
        if (this.items == null) {
            count = 0;
        } else {
            float column = getColumnCount();
            // Float division keeps the fraction for ceil: 7 items in 3 columns give 3 rows, and an
            // empty list gives 0.
            count = this.items.size() > 0 ? (int)Math.ceil(this.items.size() / column) : 0;
        }
    }
    
    public List<T> getItems() {
        return items;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public void onBitmapFailed(BaseItem2 item2) {
        
    }
    
    /**
     * Called by the loader; the message moves delivery onto the handler's thread.
     */
    @Override
    public void onBitmapLoaded(BaseItem2 item2) {
        Message message = this.handler.obtainMessage();
        message.obj = item2;
        message.what = 1;
        message.sendToTarget();
    }
    
    /**
     * Slots are detached and nulled before their bitmaps are recycled, so later lookups find empty
     * slots rather than recycled bitmaps; onSelected is called on each item before the list is
     * cleared.
     */
    public void recycleAll() {
        cancelPreload();
        this.handler.removeMessages(1);
        List<CacheSlot> temp = new ArrayList<CacheSlot>(slots.length);
        for (int i = 0; i < slots.length; ++i) {
            temp.add(slots[i]);
            slots[i] = null;
        }
        if (this.items != null && !this.items.isEmpty()) {
            for (int i = 0; i < this.items.size(); ++i) {
                PlazaItemSource item = this.items.get(i);
                if (item != null) {
                    item.onSelected();
                }
            }
            this.items.clear();
        }
        for (CacheSlot slot : temp) {
            if (slot != null && slot.bitmap != null) {
                BitmapUtils.recycleBitmap(slot.bitmap);
            }
        }
    }
    
    public void release() {
        recycleAll();
        ImageLoaders.release(request_queue);
    }
    
    /**
     * first and last are rows; with 3 columns, rows 2 to 4 cover indices 6 to 14, and a slot
     * outside that range loses its bitmap but keeps its position.
     */
    public void recycleOutOfRange(int first, int last) {
        int first_index = first * getColumnCount();
        int last_index = (last + 1) * getColumnCount() - 1;
        if (slots != null) {
            for (CacheSlot slot : slots) {
                if (slot != null) {
                    if (slot.position > last_index || slot.position < first_index) {
                        if (slot.bitmap != null) {
                            BitmapUtils.recycleBitmap(slot.bitmap);
                            slot.bitmap = null;
                        }
                    }
                }
            }
        }
    }
    
    private int getScrollState() {
        return this.scrollState;
    }
    
    public void setScrollState(int state) {
        this.scrollState = state;
        // Only entering a fling cancels work; leaving a fling rebinds nothing here.
        if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            cancelPreload();
            cancelPendingRequests();
        }
    }
    
    private void cancelPendingRequests() {
        if (this.request_queue != null) {
            this.request_queue.cancelAll();
        }
    }
    
    private void cancelPreload() {
        if (preloadTask != null) {
            // cancel(true) is called only once per task.
            if (!preloadTask.isCancelled()) {
                preloadTask.cancel(true);
            }
        }
    }
    
    public void preload(AbsListView listView) {
        cancelPreload();
        preloadTask = new PreloadTask(this, listView).execute();
    }
    
    private void initSlots() {
        slots = new CacheSlot[cacheSize];
        initQueue();
    }
    
    private void initQueue() {
        request_queue = ImageLoaders.create(this.context, getCacheName(), this);
    }
    
    /**
     * Called with a real view from getView, or with null from PreloadTask; in the null case
     * results are posted via postCell, and a null bitmap is not posted.
     */
    void bindView(View view, int row) {
        int count = getColumnCount();
        for (int i = 0; i < count; i++) {
            // With 3 columns, row 2 column 1 is item index 7; indices past the list's end clear
            // their cell.
            int index = row * count + i;
            if (index > this.items.size() - 1) {
                if (view != null) {
                    clearCell(view, row, i);
                }
                continue;
            }
            T item = this.items.get(index);
            int slot_index = index % cacheSize;
            CacheSlot cacheSlot = slots[slot_index];
            if (cacheSlot != null && cacheSlot.position == index && BitmapUtils.isBitmapUsable(cacheSlot.bitmap)) {
                if (view == null) {
                    postCell(row, i, cacheSlot.bitmap, item);
                } else {
                    bindCell(view, row, i, cacheSlot.bitmap, item);
                }
                continue;
            }
            // Only calls with a view skip loading during a fling; they show the item without a
            // bitmap.
            if (getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING && view != null) {
                bindCell(view, row, i, null, item);
                continue;
            }
            if (cacheSlot == null) {
                cacheSlot = new CacheSlot();
                slots[slot_index] = cacheSlot;
            }
            if (cacheSlot.bitmap != null) {
                // This bitmap belonged to the slot's previous owner.
                BitmapUtils.recycleBitmap(cacheSlot.bitmap);
            }
            // The position is set before loading so deliverBitmap accepts this index's completion
            // and rejects results for the previous owner.
            cacheSlot.position = index;
            // The bitmap may be available at once or be null; a later result arrives through
            // onBitmapLoaded.
            Bitmap bmp = loadBitmap(view, index, i, item);
            cacheSlot.bitmap = bmp;
            if (view != null) {
                bindCell(view, row, i, bmp, item);
            } else if (bmp != null) {
                postCell(row, i, bmp, item);
            }
        }
    }
    
    /**
     * row receives the item index from loadBitmap; subclasses may override this to build a
     * different request.
     */
    protected CacheItemRequest createRequest(int row, int column, PlazaItemSource item) {
        return new CacheItemRequest(this, row, column, item);
    }
    
    private Bitmap loadBitmap(View view, int row, int column, T item) {
        BaseItem2 request = request_queue.loadBitmap(createRequest(row, column, item));
        return request != null ? request.bitmap : null;
    }
    
    private void postCell(int row, int column, Bitmap bmp, T item) {
        this.listView.post(new DeliverBitmapTask(this, row, column, bmp, item));
    }
    
    private String getCacheName() {
        return AppPaths.CACHE_NAME;
    }
    
    private void clearCell(View view, int row, int column) {
        BitmapTarget<T> holder = getCellHolder(view);
        holder.clear(row, column);
    }
    
    final void bindCell(View view, int row, int column, Bitmap bmp, T item) {
        BitmapTarget<T> holder = getCellHolder(view);
        holder.bind(row, column, bmp, item);
    }
    
    /**
     * The view's tag is reused when it is a BitmapTarget; this method does not set the tag, so
     * createCellHolder decides whether a holder is kept.
     */
    private BitmapTarget<T> getCellHolder(View view) {
        Object holder = view.getTag();
        if (holder == null || !(holder instanceof BitmapTarget<?>)) {
            holder = createCellHolder(view);
        }
        return (BitmapTarget<T>)holder;
    }
    
    public abstract BitmapTarget<T> createCellHolder(View view);
    
    public abstract int getColumnCount();
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        }
        // The row position becomes the view id that deliverBitmap and DeliverBitmapTask look up.
        view.setId(position);
        if (view != null) {
            bindView(view, position);
        }
        return view;
    }
    
    public abstract int getLayoutId();
    
}
