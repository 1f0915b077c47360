/*
 * Receives decoded ad images on the main thread and hands them to the weather ad card, dropping
 * results whose view has been rebound in the meantime. Messages with what 1 carry an
 * IconLoadRequest. Cover views go to setCoverBitmap, and any other view is cast to ImageView for
 * setIconBitmap.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

class AdImageHandler extends ContextHandler {
    final WeatherAdCardController owner;

    AdImageHandler(WeatherAdCardController owner) {
        this.owner = owner;
    }

    @Override
    protected Context getContext() {
        return App.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                IconLoadRequest request = (IconLoadRequest) msg.obj;
                if (request != null) {
                    // A tag that no longer matches the request key means the view was retagged for
                    // another image, so this bitmap is recycled instead of shown.
                    if (!request.getKey().equals(request.getView().getTag())) {
                        BitmapUtils.recycleBitmap(request.bitmap);
                        return;
                    } else if (request.getView() instanceof CoverImageView) {
                        owner.setCoverBitmap((CoverImageView) request.getView(), request.bitmap);
                        return;
                    } else {
                        owner.setIconBitmap((ImageView) request.getView(), request.bitmap);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
