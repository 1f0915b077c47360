/*
 * Backs a list view of SharePicture items grouped into rows of getColumnCount items, optionally
 * with ad entries mixed in, and loads an icon and a banner bitmap for each item. getView and the
 * preload task call bindView, which takes cached bitmaps from a slot chosen by item position
 * modulo six or asks the loader for them. Bitmaps that arrive later come back through
 * onBitmapLoaded as handler messages, and handleImageMessage applies one only if its slot still
 * serves that position. Changes to items and slots are synchronized on the adapter, and
 * notifyDataSetChanged cancels preloading, loading and pending messages before refreshing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.norbelor.launcher.support.SharePictureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PictureGridAdapter extends BaseAdapter implements BitmapLoadCallback {

    Context context;
    /**
     * Flat list in display order, ad entries included; row r holds positions r*columns through
     * r*columns+columns-1.
     */
    List<SharePicture> items = new ArrayList<SharePicture>();

    /**
     * Ring of getSlotCount() slots indexed by position % 6, so positions 2, 8 and 14 share slot 2;
     * the slot's position field says which of them it currently serves.
     */
    private ImageSlot[] slots = null;
    private BitmapLoader imageLoader;
    private List<String> imageTypes = new ArrayList<String>();

    /**
     * Number of rows reported to the list view, recomputed by updateCount from items.size().
     */
    private int count;
    /**
     * Latest scroll state from setState; during a fling bindView binds visible cells without
     * starting loads.
     */
    private int state = 0;

    private AsyncTask2<Void, Void, Void> preloadTask;

    final boolean enableCache;
    final private boolean adEnabled;
    /**
     * Map from item id to item, shared with the caller; cacheItem uses it to carry like counts
     * over to newly loaded copies of an item.
     */
    private Map<Integer, SharePicture> itemsById;

    AbsListView listView;

    ItemListener listener;

    /**
     * Receives load results as what == 1 messages and forwards them to handleImageMessage.
     */
    private final ContextHandler handler = new MessageHandler(this);

    public PictureGridAdapter(Context context, Map<Integer, SharePicture> shows, boolean showAd, boolean cache) {
        this.context = context;
        this.adEnabled = showAd;
        this.enableCache = cache;
        this.itemsById = shows;
        init();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public synchronized void appendPage(SharePictureList page) {
        for (SharePicture item : page.getShows()) {
            cacheItem(item);
            if (adEnabled) {
                // an ad is inserted before every interval-th show
                long interval = ConfigManager.getInstance(context)
                        .getOrCreateAdConfig(context)
                        .getLong("show2", 3L);
                // Position 0 is excluded by the second test; with the default interval 3, an item
                // at position 6 gets an ad right before it, so list indexes drift from item
                // positions.
                if (item.getPosition() % interval == 0 && item.getPosition() > 0) {
                    SharePictureAd advert = new SharePictureAd(context, this);
                    advert.requestAd(context, true);
                    items.add(advert);
                }
            }
            items.add(item);
        }
        updateCount();
        notifyDataSetChanged();
    }

    /**
     * Removes by equality and recounts rows but does not refresh the list view; ShareCallback does
     * that later through RefreshRunnable.
     */
    public synchronized void removeItem(SharePicture show) {
        items.remove(show);
        updateCount();
    }

    /**
     * Puts the item at index 0; when duplicate is true and the list is not empty, the current
     * first entry is dropped first, so the length stays the same.
     */
    public synchronized void insertItem(SharePicture show, boolean duplicate) {
        if (duplicate && items.size() > 0)
            items.remove(0);
        items.add(0, show);
    }

    /**
     * Applies a loaded bitmap only if its slot still belongs to the request's position; otherwise
     * the bitmap is recycled and the slot's cache, which a later position may hold, is kept.
     */
    synchronized void handleImageMessage(Message msg) {
        PictureRequest request = (PictureRequest) msg.obj;
        // Slots are picked the same way bindView assigns them; a slot that is null after
        // cancelSlots or cancelLoading sends the bitmap to the recycle branch.
        int slotId = request.position % getSlotCount();
        ImageSlot slot = slots[slotId];

        switch (msg.what) {
            case 1: {
                if (slot != null && slot.position == request.position) {
                    if (BitmapUtils.isBitmapUsable(request.bitmap)) {
                        slot.bitmapCache.putBitmap(request.getType(), request.bitmap);
                        // Each row holds getColumnCount items, so the row is position / columns
                        // and the cell is found by the row id set in getView; if that cell is off
                        // screen, the bitmap stays only in the slot cache.
                        int row = request.position / getColumnCount();
                        View cell = listView.findViewById(row);
                        if (cell != null) {
                            bindImage(cell, row, request.column,
                                    request.getType(), request.bitmap);
                        }
                    }
                } else {
                    // The slot now serves another position, e.g. position 8 finished while slot 2
                    // serves 14, so the bitmap is released instead of cached.
                    BitmapUtils.recycleBitmap(request.bitmap);
                    request.bitmap = null;
                }
                break;
            }
        }
    }

    public void setListView(AbsListView v) {
        this.listView = v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Stopping preload and loads and dropping queued results before the rebind keeps images
        // for old positions from landing on new content.
        cancelPreload();
        stopLoader();
        updateCount();
        handler.removeMessages(1);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        if (cell == null) {
            cell = LayoutInflater.from(context)
                    .inflate(getLayoutId(), listView, false);
        }
        // The row index becomes the cell id; handleImageMessage and ApplyImagesRunnable find cells
        // again through it.
        cell.setId(position);
        if (cell != null) {
            bindView(cell, position);
        }
        return cell;
    }

    @Override
    public int getCount() {
        return count;
    }

    private void updateCount() {
        if (items == null)
            this.count = 0;
        else {
            float rows = getColumnCount();
            // Rounds up to whole rows: 7 items give 7 rows with one column and would give 4 with
            // two; an empty list gives 0.
            this.count = (items.size() > 0) ? (int) FloatMath.ceil(items.size() / rows) : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SharePicture getItemAt(int position) {
        // Out-of-range indexes give null instead of throwing.
        return (items != null && position >= 0 && position < items.size()) ?
                items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        // Moves the result onto the handler's thread as a what == 1 message, where
        // handleImageMessage checks the slot before touching any view.
        if (item instanceof PictureRequest) {
            Message msg = handler.obtainMessage();
            msg.obj = item;
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    /**
     * Stops preloading, drops queued results, detaches every slot and empties the item list, then
     * clears the detached caches, which recycles their bitmaps; bindView recreates slots as
     * needed.
     */
    public synchronized void cancelLoading() {
        cancelPreload();
        handler.removeMessages(1);
        List<ImageSlot> temp = new ArrayList<ImageSlot>(slots.length);
        for (int i = 0; i < slots.length; i++) {
            temp.add(slots[i]);
            slots[i] = null;
        }
        if (items != null && !items.isEmpty())
            items.clear();
        for (ImageSlot slot : temp) {
            if (slot != null)
                slot.bitmapCache.clear();
        }
    }

    /**
     * Drops each non-ad item whose id, as a string, is in deleted, re-registers the rest in
     * itemsById, then clears all slots so no cached bitmap is reused for a shifted position; ad
     * entries always stay, and the row count is left for the next updateCount.
     */
    public synchronized void removeItemsOf(List<String> deleted) {
        Iterator<SharePicture> iterator = items.iterator();
        while (iterator.hasNext()) {
            SharePicture item = iterator.next();
            if (item instanceof SharePictureAd)
                continue;
            if (deleted.contains(String.valueOf(item.getId())))
                iterator.remove();
            else
                cacheItem(item);
        }
        cancelSlots();
    }

    public synchronized void cancelSlots() {
        // Empties the array before recycling the detached caches, so bindView, which takes the
        // same lock, finds null slots and loads again.
        List<ImageSlot> removed = new ArrayList<ImageSlot>(slots.length);
        for (int i = 0; i < slots.length; i++) {
            removed.add(slots[i]);
            slots[i] = null;
        }
        for (ImageSlot slot : removed) {
            if (slot != null)
                slot.bitmapCache.clear();
        }
    }

    /**
     * Cancels everything first, then hands the loader to ImageLoaders.release; imageLoader is not
     * recreated here.
     */
    public void release() {
        cancelLoading();
        ImageLoaders.release(imageLoader);
    }

    private void cacheItem(SharePicture show) {
        // When the id is already known, the stored item's like count is copied onto the new object
        // before the new object replaces it in the map.
        if (itemsById.containsKey(show.getId()))
            show.setLikes(itemsById.get(show.getId()).getLikes());
        itemsById.put(show.getId(), show);
    }

    private int getState() {
        return state;
    }

    public void setState(int originalState) {
        this.state = originalState;
        // A fling cancels preloading and queued loads, so bindView binds visible cells without
        // images until the state changes.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            cancelPreload();
            stopLoader();
        }
    }

    private void stopLoader() {
        if (imageLoader != null)
            imageLoader.cancelAll();
    }

    private void cancelPreload() {
        if (preloadTask != null && !preloadTask.isCancelled()) {
            preloadTask.cancel(true);
        }
    }

    public void preload(AbsListView v) {
        // Only one preload task runs at a time: the old one is cancelled before a new
        // PicturePreloadTask starts on the given list view.
        cancelPreload();
        preloadTask = new PicturePreloadTask(this, v).execute(new Void[0]);
    }

    /**
     * Initialize member variables.
     */
    private void init() {
        // These two types drive the bindView loops and createRequest; a new type needs a matching
        // branch in createRequest.
        imageTypes.add("icon");
        imageTypes.add("banner");
        // Slots must exist before any bindView call, and this length fixes the modulo used for
        // slot ids.
        slots = new ImageSlot[getSlotCount()];
        createLoader();
    }

    private void createLoader() {
        imageLoader = ImageLoaders.create(context, getLoaderTag(), this);
    }

    /**
     * A null cell means the call comes from PreloadTask off the UI thread: it only fills slot
     * caches and posts any ready images to the list view. It holds the adapter's lock, as every
     * method that changes items or slots does.
     */
    synchronized void bindView(View cell, int rowIndex) {
        int colCount = getColumnCount();
        for (int i = 0; i < colCount; i++) {
            // With one column, as here, the position equals the row index.
            int position = rowIndex * colCount + i;
            SharePicture show = null;
            boolean allImagesLoaded = false;

            // Columns past the last item get an empty cell when there is a view to bind.
            if (position > items.size() - 1) {
                if (cell != null)
                    bindEmptyCell(cell, rowIndex, i);
                continue;
            }

            show = items.get(position);
            int slotId = position % getSlotCount();
            ImageSlot slot = slots[slotId];
            List<String> types = getImageTypes(show);
            Map<String, Bitmap> imageMap = new HashMap<String, Bitmap>();
            // A slot is a hit only while it serves this position; the fast path needs every type
            // usable, otherwise the usable bitmaps stay in imageMap and only missing types are
            // loaded below.
            if (slot != null && slot.position == position && slot.bitmapCache != null) {
                allImagesLoaded = true;
                for (String type : types) {
                    Bitmap bitmap = slot.bitmapCache.getBitmap(type);
                    if (BitmapUtils.isBitmapUsable(bitmap)) {
                        imageMap.put(type, bitmap);
                    } else {
                        allImagesLoaded = false;
                    }
                }
                if (allImagesLoaded) {
                    if (cell != null) {
                        bindCell(cell, rowIndex, i, imageMap, show);
                    } else {
                        postImages(rowIndex, i, imageMap, show);
                    }
                    continue;
                }
            }

            // While flinging, a visible cell is bound with no images and no load starts; preload
            // calls, which pass a null cell, still load.
            if (getState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING && cell != null) {
                bindCell(cell, rowIndex, i, null, show);
            } else {
                if (slot == null) {
                    slot = new ImageSlot();
                    slots[slotId] = slot;
                }
                // Claiming the slot for this position makes late results for its previous position
                // go to the recycle branch in handleImageMessage.
                slot.position = position;
                for (String type : types) {
                    if (!imageMap.containsKey(type)) {
                        // The slot may still hold another position's bitmap for this type, so it
                        // is recycled before the new load.
                        slot.bitmapCache.recycleBitmap(type);
                        // A null or unusable result is not cached here; a bitmap delivered later
                        // through onBitmapLoaded is cached by handleImageMessage.
                        Bitmap bitmap = loadImage(type, cell, position, i, show);
                        if (BitmapUtils.isBitmapUsable(bitmap)) {
                            imageMap.put(type, bitmap);
                            slot.bitmapCache.putBitmap(type, bitmap);
                        }
                    }
                }
                // Visible cells are bound even with an empty map; preload posts to the list view
                // only when at least one image is ready.
                if (cell != null) {
                    bindCell(cell, rowIndex, i, imageMap, show);
                } else if (!imageMap.isEmpty()) {
                    postImages(rowIndex, i, imageMap, show);
                }
            }
        }
    }

    Bitmap loadImage(String type, View cell, int position, int column, SharePicture show) {
        PictureRequest request = createRequest(type, position, column, show);
        final BaseItem2 item = imageLoader.loadBitmap(request);
        // A null loader result gives null.
        return (item != null ? item.bitmap : null);
    }

    void postImages(int rowIndex, int column, Map<String, Bitmap> imageMap, SharePicture show) {
        // Posting defers view work to the list view's thread, since bindView also runs from the
        // preload task with no cell.
        listView.post(new ApplyImagesRunnable(this, rowIndex, column, imageMap, show));
    }

    private String getLoaderTag() {
        return SharePictureActivity.LOADER_TAG;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getLayoutId() {
        return R.layout.hl;
    }

    protected List<String> getImageTypes(SharePicture show) {
        return imageTypes;
    }

    protected PictureRequest createRequest(String type,
            int position, int column, SharePicture show) {
        // Any type other than icon or banner gives null.
        PictureRequest request = null;
        if ("icon".equals(type))
            request = new IconRequest(this, position, column, show, type);
        else if ("banner".equals(type))
            request = new BannerRequest(this, position, column, show, type);
        return request;
    }

    public ItemHolder<SharePicture> createHolder(View cell) {
        return new ItemViewHolder(this, cell);
    }

    public int getSlotCount() {
        return 6;
    }

    public int getPreloadDistance() {
        return 2;
    }

    void bindEmptyCell(View cell, int rowIndex, int column) {
        getHolder(cell).showEmpty(rowIndex, column);
    }

    void bindCell(View cell, int rowIndex, int column,
            Map<String, Bitmap> imageMap, SharePicture show) {
        getHolder(cell).bind(rowIndex, column, imageMap, show);
    }

    void bindImage(View cell, int rowIndex, int column, String type, Bitmap image) {
        getHolder(cell).setImage(rowIndex, column, type, image);
    }

    private ItemHolder<SharePicture> getHolder(View cell) {
        // The cell tag is used when it is an ItemHolder; otherwise createHolder builds a holder
        // for the cell.
        Object holder = cell.getTag();
        if (holder == null || !(holder instanceof ItemHolder)) {
            holder = createHolder(cell);
        }
        return (ItemHolder<SharePicture>) holder;
    }

}
