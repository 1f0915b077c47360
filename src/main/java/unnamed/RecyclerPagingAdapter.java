package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycler adapter of a paged online list with at most one header and one footer view. Each item
 * has images named by keys; they load in the background and reach the item's holder by key.
 * Subclasses name their settings through whichever of the getters suits them.
 */
public abstract class RecyclerPagingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BitmapLoadCallback {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    protected final Context context;
    private final List<T> items = new ArrayList<T>();
    private final List<Map<String, Bitmap>> images = new ArrayList<Map<String, Bitmap>>();
    private View headerView;
    private View footerView;
    private RecyclerView recyclerView;
    private int scrollState;
    private final BitmapLoader loader;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            deliver((ImageRequest) msg.obj);
        }
    };

    public RecyclerPagingAdapter(Context context) {
        this.context = context;
        this.loader = ImageLoaders.create(context, AppPaths.CACHE_NAME, this);
    }

    protected abstract BaseViewHolder<T> createViewHolder(View view);

    public int getItemLayoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    protected ArrayList<String> getKeys(T item) {
        return getCoverKeys(item);
    }

    protected ArrayList<String> getCoverKeys(T item) {
        return new ArrayList<String>();
    }

    protected String getImageUrl(String key, T item) {
        return getCoverUrl(key, item);
    }

    protected String getCoverUrl(String key, T item) {
        return null;
    }

    // ---- items ----

    public List<T> getItems() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public void setPage(PageResult<T> page) {
        if (page.page <= 1) {
            clearData();
        }
        if (page.items != null) {
            for (T item : page.items) {
                items.add(item);
                images.add(new HashMap<String, Bitmap>());
            }
        }
        notifyDataSetChanged();
    }

    private void clearData() {
        handler.removeMessages(1);
        items.clear();
        images.clear();
    }

    public void clearItems() {
        clearData();
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : position >= headerCount() + items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new PlainHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new PlainHolder(footerView);
        }
        return createViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        int index = position - headerCount();
        BaseViewHolder<T> h = (BaseViewHolder<T>) holder;
        T item = items.get(index);
        Map<String, Bitmap> map = images.get(index);
        h.bindItem(item, map, index);
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING || loader == null) {
            return;
        }
        for (String key : getKeys(item)) {
            if (BitmapUtils.isBitmapUsable(map.get(key))) {
                continue;
            }
            String url = getImageUrl(key, item);
            if (url == null || url.length() == 0) {
                continue;
            }
            BaseItem2 done = loader.loadBitmap(new ImageRequest(item, key, url));
            if (done != null && BitmapUtils.isBitmapUsable(done.bitmap)) {
                map.put(key, done.bitmap);
                h.setItemImage(key, done.bitmap);
            }
        }
    }

    void deliver(ImageRequest request) {
        int index = items.indexOf(request.item);
        if (index < 0 || !BitmapUtils.isBitmapUsable(request.bitmap)) {
            return;
        }
        images.get(index).put(request.key, request.bitmap);
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index + headerCount());
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder<?>) holder).setItemImage(request.key, request.bitmap);
            }
        }
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        if (item instanceof ImageRequest) {
            handler.obtainMessage(1, item).sendToTarget();
        }
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    /** A fling stops loading; the visible items bind again when it ends. */
    public void setScrollState(int state) {
        int prev = scrollState;
        scrollState = state;
        if (state == RecyclerView.SCROLL_STATE_SETTLING && loader != null) {
            loader.cancelAll();
        } else if (state == RecyclerView.SCROLL_STATE_IDLE && prev == RecyclerView.SCROLL_STATE_SETTLING) {
            notifyDataSetChanged();
        }
    }

    public void release() {
        clearData();
        if (loader != null) {
            ImageLoaders.release(loader);
        }
    }

    static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View view) {
            super(view);
        }
    }

    /** Load request of one image of one item. */
    static class ImageRequest extends BaseItem2 {
        final Object item;
        final String key;
        final String url;

        ImageRequest(Object item, String key, String url) {
            this.item = item;
            this.key = key;
            this.url = url;
        }

        @Override
        public String getSourceName() {
            return url;
        }
    }
}
