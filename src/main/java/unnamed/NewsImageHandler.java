/*
 * Applies a bitmap loaded for a news article image to its target ImageView. PageLoadListener hands
 * this handler to each IconLoadRequest it builds.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;

class NewsImageHandler extends ContextHandler {
    final SearchNewsView owner;
    NewsImageHandler(SearchNewsView view){
        owner = view;
    }
    @Override
    protected Context getHostContext() {
        // The host context comes from the owning SearchNewsView, so the handler has no context of
        // its own.
        return owner.getContext();
    }
    @Override
    public void handleMessage(Message msg) {
        // Messages that do not carry an IconLoadRequest are ignored.
        if(msg.obj instanceof IconLoadRequest){
            IconLoadRequest request = (IconLoadRequest) msg.obj;
            ((ImageView)request.getTargetView()).setImageBitmap(request.bitmap);
            ((ImageView)request.getTargetView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
