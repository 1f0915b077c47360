/*
 * Drives a shortcut panel made of a list with a transparent header spacer, a header image and the
 * shortcut items. load() gets a ShortcutCache, from a worker thread when online or from the local
 * cache, and posts it to the handler. Message 0 fills the items and requests the header image,
 * message 1 applies a loaded bitmap, and message 2 reports that nothing was found. Loader
 * callbacks reach the UI only through the handler. setListener must be called before load(),
 * because load() calls the listener at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norbelor.launcher.view.ImageView;
import com.norbelor.launcher.view.TextView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShortcutPanel2 implements BitmapLoadCallback {

    Context context;
    TextView hintView, titleView, subtitleView;
    ImageView headerImage;
    ListView listView;
    PanelAdapter adapter;
    PanelLoadListener listener;
    BitmapLoader loader;
    List<PanelItem> items = new ArrayList<PanelItem>();
    /**
     * Sized to match items on every message 0; bindImage and message 1 index it by item position.
     */
    PanelHolder[] holders = null;

    /**
     * Height of the header spacer in pixels; computeScrollOffset also uses it as its cap.
     */
    int headerHeight;

    public ShortcutPanel2(Context context, View view) {
        this.context = context;
        this.loader = ImageLoaders.create(context, AppPaths.imageCacheDir, this);
        listView = (ListView)view.findViewById(R.id.zn);
        headerImage = (ImageView)view.findViewById(R.id.zi);
        titleView = (TextView)view.findViewById(R.id.zm);
        subtitleView = (TextView)view.findViewById(R.id.zj);
        hintView = (TextView)view.findViewById(R.id.zk);
        LinearLayout layout = new LinearLayout(this.context);
        // 146.33 dp converted to pixels for the current display density.
        this.headerHeight = ThemeResources.dipToPixels(this.context, 146.33f);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // The header keeps its space but draws nothing.
        layout.setVisibility(View.INVISIBLE);
        layout.setLayoutParams(headerParams);
        listView.addHeaderView(layout);
        adapter = new PanelAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PanelScrollListener(this));
    }

    public void load() {
        // Offline, the local cache is read on the calling thread; online, the work moves to a
        // worker thread.
        listener.onLoadStart();
        if (!NetworkUtils3.isOnline(this.context)) {
            loadCached();
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ShortcutCache cache = ShortcutCache.readCache(context);
                    // A null or empty result from readCache falls back to the local cache, which
                    // may end in onLoadEmpty.
                    if (cache == null || cache.items.size() <= 0) {
                        loadCached();
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = cache;
                        // The panel is updated before the cache is written back, so the write
                        // doesn't delay the display.
                        handler.sendMessage(message);
                        ShortcutCache.writeCache(context, cache);
                    }
                }
            }).start();
        }
    }

    /**
     * A null or empty cache posts code 2, which calls onLoadEmpty; otherwise the cache goes to the
     * same code 0 path as an online load.
     */
    final void loadCached() {
        ShortcutCache cache = ShortcutCache.getCache(this.context);
        if (cache == null || cache.items.size() <= 0) {
            handler.sendEmptyMessage(2);
        } else {
            Message message = new Message();
            message.what = 0;
            message.obj = cache;
            handler.sendMessage(message);
        }
    }

    final ContextHandler handler = new ContextHandler() {

        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces items and the holders array, then requests the header image with
                // position -1. A non-null result from loadBitmap is applied at once; otherwise
                // message 1 sets the header once onBitmapLoaded is called.
                case 0:
                    listener.onLoadFinished();
                    subtitleView.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    ShortcutCache cache = (ShortcutCache)msg.obj;
                    items.clear();
                    items.addAll(cache.items);
                    holders = new PanelHolder[items.size()];

                    adapter.notifyDataSetChanged();

                    BaseItem2 bitmap = loader
                            .loadBitmap(new PanelImageRequest(ShortcutPanel2.this, -1,
                                    cache.sourceName));
                    if (bitmap != null) {
                        headerImage.setImageBitmap(bitmap.bitmap);
                        headerImage.setScaleType(ScaleType.CENTER_CROP);
                    }
                    break;
                case 1:
                    PanelImageRequest data = (PanelImageRequest)msg.obj;
                    if (BitmapUtils.isBitmapUsable(data.bitmap)) {
                        // Position -1 marks the header image; other positions index items and
                        // holders.
                        if (data.position == -1) {
                            headerImage.setImageBitmap(data.bitmap);
                            headerImage.setScaleType(ScaleType.CENTER_CROP);
                        } else {
                            // Finds a row whose view id equals the position; when no such row is
                            // on screen, only the holder records the bitmap.
                            View v = listView.findViewById(data.position);
                            if (v != null) {
                                ItemViewHolder holder = (ItemViewHolder)v.getTag();
                                holder.image.setImageBitmap(data.bitmap);
                                holder.image.setScaleType(ScaleType.CENTER_CROP);
                            }
                            holders[data.position].bitmap = data.bitmap;
                            holders[data.position].position = data.position;
                        }
                    }
                    break;
                case 2:
                    listener.onLoadEmpty();
                    break;
                default:
                    break;
            }
            // Each code is passed on to the base handler after it is handled here.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    public void setListener(PanelLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside items are ignored. A bitmap that loadBitmap returns directly is applied to
     * the row and its holder; if not, the row waits for message 1.
     */
    final void bindImage(int position, View view) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        PanelImageRequest request = new PanelImageRequest(this, position, items.get(position).key);
        BaseItem2 item = loader.loadBitmap(request);

        ItemViewHolder holder = (ItemViewHolder)view.getTag();
        if (item != null) {
            holders[position].position = position;
            holders[position].bitmap = item.bitmap;
            holder.image.setImageBitmap(item.bitmap);
            holder.image.setScaleType(ScaleType.CENTER_CROP);
        }
    }

    // Scroll distance of the list, capped at the header height once the header is gone
    int computeScrollOffset(AbsListView view) {
        // Example: with the first visible position 0 and a row top of -40 px the result is 40;
        // once position 1 or later is first, the result is headerHeight; an empty list gives 0.
        int y = 0;
        int top;
        View v = view.getChildAt(0);
        if (v != null) {
            top = view.getFirstVisiblePosition();
            int offset = v.getTop();
            if (top < 1) {
                y = -offset;
            } else {
                y = headerHeight;
            }
        }
        return y;
    }

    /**
     * Destroys the loader but keeps the reference, so the panel should not load images after this.
     */
    public void release() {
        if (loader != null)
            ImageLoaders.destroy(loader);
    }

    public void refresh() {
        // Only redraws the rows from the current items; nothing is reloaded.
        adapter.notifyDataSetChanged();
    }
}
