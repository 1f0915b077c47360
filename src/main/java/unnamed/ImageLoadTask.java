/*
 * Request to load one bitmap for an `ImageView` on a given page, keyed by the picture URL and
 * sized to the picture. `onReset` posts the task to the handler with code 3, which the
 * controller's `uiHandler` handles as `MSG_ON_RES_READY`.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageLoadTask extends BaseItem2 {
    private Handler handler;
    private String key;
    ImageView imageView;
    int pageNo;

    public ImageLoadTask(int pageNo, Handler handler, ImageView imageView, String key, int w, int h) {
        setSize(w, h);
        this.key = key;
        this.imageView = imageView;
        this.handler = handler;
        this.pageNo = pageNo;
    }

    @Override
    public String getSourceName() {
        return this.key;
    }

    @Override
    public void onReset() {
        Message.obtain(handler, 3, this).sendToTarget();
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
