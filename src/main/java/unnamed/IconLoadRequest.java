package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * A bitmap request for a view from a URL. When the loader has the bitmap it resets the request,
 * which sends it to the handler as message what, on the handler's thread.
 */
public class IconLoadRequest extends BaseItem2 {
    private final View view;
    private final String url;
    private final Handler handler;
    private final int what;
    private final String cachePath;
    private final int rank;
    private boolean skipCache;
    private boolean autoResize = true;

    public IconLoadRequest(View view, String url, Handler handler, int what) {
        this(view, url, handler, what, null, -1);
    }

    public IconLoadRequest(View view, String url, Handler handler, int what, String cachePath) {
        this(view, url, handler, what, cachePath, -1);
    }

    public IconLoadRequest(View view, String url, Handler handler, int what, String cachePath, int rank) {
        this.view = view;
        this.url = url;
        this.handler = handler;
        this.what = what;
        this.cachePath = cachePath;
        this.rank = rank;
    }

    public View getView() {
        return view;
    }

    public View getTargetView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return url;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    @Override
    public boolean isCacheable() {
        return !skipCache && super.isCacheable();
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getSourceName() {
        return url;
    }

    @Override
    public void onReset() {
        deliver();
    }

    public void deliver() {
        if (handler != null) {
            Message.obtain(handler, what, this).sendToTarget();
        }
    }
}
