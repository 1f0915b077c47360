package unnamed;

import android.os.Handler;
import android.view.View;

/**
 * A bitmap request for a view, as the folder and share screens name it: an IconLoadRequest.
 */
public class ImageLoadRequest extends IconLoadRequest {

    public ImageLoadRequest(View view, String url, Handler handler, int what) {
        super(view, url, handler, what);
    }

    public ImageLoadRequest(View view, String url, Handler handler, int what, String cachePath) {
        super(view, url, handler, what, cachePath);
    }
}
