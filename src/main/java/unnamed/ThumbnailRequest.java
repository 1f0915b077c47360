/*
 * Describes one thumbnail decode for a gallery card: the image source name, the target ImageView,
 * and the card view and position it was requested for. When the loader calls onReset, the request
 * posts itself as message 3 to the given handler, which applies the bitmap there.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

public class ThumbnailRequest extends BaseItem2 {
    private String cacheName;
    ImageView imageView;
    boolean fitMatrix;
    View itemView;
    int position;
    private String key = null;
    private ContextHandler handler;

    public ThumbnailRequest(int position, View view, ContextHandler handler,
                            String cacheName,
                            ImageView imageView, boolean fitMatrix) {
        this.cacheName = cacheName;
        this.imageView = imageView;
        this.itemView = view;
        this.handler = handler;
        this.position = position;
        this.fitMatrix = fitMatrix;
    }

    @Override
    public String getSourceName() {
        return cacheName;
    }

    /**
     * Returning false makes the loader decode every request fresh rather than reuse a cached
     * result.
     */
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public void onReset() {
        Message m = Message.obtain(handler, 3, this);
        m.sendToTarget();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Lazily hashes the source name and recomputes it while the key is null or empty.
     */
    @Override
    public String getCacheKey() {
        if (key == null || key.equals("")) {
            key = hashKey(getSourceName());
        }
        return key;
    }

    /**
     * Joins the apps list cache directory and the hashed key into a path.
     */
    public static String buildCacheKey(String key) {
        return AppListActivity.CACHE_DIR + "/" + hashKey(key);
    }

    private static String hashKey(String key) {
        return UrlHasher.hash(key);
    }
}
