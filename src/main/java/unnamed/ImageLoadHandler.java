/*
 * Applies icon loads that finish later for HotWordsView. For an IconLoadRequest with a usable
 * bitmap, it wraps the bitmap as a drawable, stores it on the view's SearchInfo tag when one is
 * present, and shows it in the request's ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends ContextHandler {
    final HotWordsView hotWords;

    ImageLoadHandler(HotWordsView param1) {
        hotWords = param1;

    }

    @Override
    protected Context getContext() {
        // Resources for the drawable come from the owning HotWordsView's context.
        return hotWords.context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof IconLoadRequest) {
            IconLoadRequest req = (IconLoadRequest) msg.obj;
            if (BitmapUtils.isBitmapUsable(req.bitmap)) {
                BitmapDrawable d = new BitmapDrawable(getContext().getResources(), req.bitmap);
                if (req.getView().getTag() instanceof SearchInfo) {
                    ((SearchInfo) req.getView().getTag()).icon = d;
                }

                ((ImageView) req.getView()).setImageDrawable(d);
            }
        }

    }
}
