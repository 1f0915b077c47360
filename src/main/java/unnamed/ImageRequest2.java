package unnamed;

import android.view.View;

/**
 * A picture to load for a view: its url is the source, and once the bitmap is there the request
 * notifies (notifyLoaded), which callers override to show it.
 */
public class ImageRequest2 extends BaseItem2 {
    public final View view;
    public final Object tag;
    public final String url;

    public ImageRequest2(View view, Object tag, String url) {
        this.view = view;
        this.tag = tag;
        this.url = url;
    }

    @Override
    public String getSourceName() {
        return url;
    }

    @Override
    public void onReset() {
        notifyLoaded();
    }

    public void notifyLoaded() {
    }

    /** Folder the downloaded picture is kept in; null keeps it in the loader's own folder. */
    public String getCacheDir() {
        return null;
    }
}
