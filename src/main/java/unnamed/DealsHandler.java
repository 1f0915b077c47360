/*
 * Applies DealsFragment updates on the handler's thread, chosen by msg.what. Message 1 delivers a
 * loaded page and 2 reports a failure. Message 3 refreshes the adapter, 4 and 5 update the list,
 * and 6 sets a decoded bitmap on an image view.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;

class DealsHandler extends ContextHandler {
    final DealsFragment fragment;

    DealsHandler(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // ignore responses of outdated requests
                if (msg.arg1 == fragment.requestId) {
                    fragment.loading = false;
                    fragment.loadedOnce = true;
                    if (msg.obj instanceof DealsPage) {
                        DealsPage page = (DealsPage) msg.obj;
                        fragment.onDealsLoaded(page);
                    }
                    // Advances even if obj is not a DealsPage, so any matching success moves
                    // paging on.
                    fragment.nextPage += 1;
                }
                break;
            // Failures carry no request id, so a failure from an older request still clears
            // loading and shows the error.
            case 2:
                fragment.showError();
                fragment.loading = false;
                break;
            case 3:
                fragment.adapter.notifyDataSetChanged();
                break;
            case 4:
                fragment.updateList();
                break;
            case 5:
                fragment.updateList();
                break;
            case 6:
                ViewBitmapRequest req = (ViewBitmapRequest) msg.obj;
                // Sets the bitmap only if the view's tag still names this source, so a recycled
                // view now showing another item is left alone.
                if (req.getSourceName().equals(req.view.getTag())) {
                    ((ImageView) req.view).setImageBitmap(req.bitmap);
                    ((ImageView) req.view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                break;
        }
    }
}
