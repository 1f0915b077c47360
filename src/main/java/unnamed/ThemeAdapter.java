/*
 * Binds a growing list of media items to grid cells, each showing a preview bitmap. Binding first
 * checks the memory cache by preview URL; on a miss it hands an ImageTask to the loader, whose
 * immediate result is used at once and whose later result comes through onBitmapLoaded. That
 * callback posts message 1 to the handler, which caches the bitmap and updates the holder that
 * asked for it. release frees the loader and clears the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeAdapter extends RecyclerItemAdapter<ItemViewHolder2> implements BitmapLoadCallback {
    private List<MediaItem> items = new ArrayList<MediaItem>();
    ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getHostContext() {
            return context;
        }

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The task's source name is the preview URL, the same key bindHolder looks up,
                    // so later binds of that item hit the cache.
                    ImageTask task = (ImageTask) msg.obj;
                    memoryCache.put(task.getSourceName(), task.bitmap);
                    task.holder.setImage(task.getImageKey(), task.bitmap);
                    break;
            }
        };
    };

    BitmapMemoryCache memoryCache;
    Context context;
    private BitmapLoader imageLoader;
    View.OnClickListener clickListener;

    @Override
    public void onBindViewHolder(ItemViewHolder2 viewHolder, int position) {
        // The cast holds because createHolder only makes ThemeViewHolder instances.
        bindHolder((ThemeViewHolder) viewHolder, position);
    }

    @Override
    public ItemViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ThemeAdapter(Context context) {
        this.context = context;
        initLoader();
    }

    public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cq, parent, false);
        return new ThemeViewHolder(this, itemView);
    }

    /**
     * A cache hit is stored under "image", the key ImageTask.getImageKey returns. On a miss, a
     * non-null return from the loader is treated as an immediate result and its bitmap is added
     * even if unusable; only usable bitmaps are cached.
     */
    public void bindHolder(final ThemeViewHolder holder, int position) {
        Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
        MediaItem item = items.get(position);
        Bitmap bitmap = memoryCache.get(item.previewUrl);
        if (BitmapUtils.isBitmapUsable(bitmap)) {
            bitmaps.put("image", bitmap);
        } else {
            ImageTask singleImageTask = createImageTask(items.get(position), position, holder);
            singleImageTask = (ImageTask) imageLoader.loadBitmap(singleImageTask);
            if (singleImageTask != null) {
                bitmaps.put(singleImageTask.getImageKey(), singleImageTask.bitmap);
                if (BitmapUtils.isBitmapUsable(singleImageTask.bitmap)) {
                    memoryCache.put(singleImageTask.getSourceName(), singleImageTask.bitmap);
                }
            }
        }
        // bitmaps may be empty, in which case bind clears the image view.
        holder.bind(item, bitmaps, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
        // Hands the task to the handler as message 1 instead of touching views here.
        ImageTask imageTask = (ImageTask) item;
        Message m = Message.obtain(handler, 1);
        m.obj = imageTask;
        m.sendToTarget();
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    public void addItems(List<MediaItem> items) {
        // Appends without removing duplicates and rebinds the whole list.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private void initLoader() {
        // The adapter is the loader's callback, so loads finish through onBitmapLoaded or
        // onBitmapFailed.
        imageLoader = ImageLoaders.createLoader(context, getCacheDirName(), this);
        memoryCache = new BitmapMemoryCache();
    }

    private String getCacheDirName() {
        return FlowConstants.FLOW_PATH;
    }

    public ImageTask createImageTask(final MediaItem item, int position, ThemeViewHolder holder) {
        return new ImageTask(position, holder) {
            @Override
            public String getSourceName() {
                return item.previewUrl;
            }
        };
    }

    /**
     * Releases the loader and clears the memory cache; the fragment calls it when its view and
     * when it is destroyed.
     */
    public void release() {
        ImageLoaders.releaseLoader(imageLoader);
        memoryCache.clear(true);
    }

    public void setOnClickListener(View.OnClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
