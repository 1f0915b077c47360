/*
 * Handler owned by PictureGridAdapter that passes every message to handleImageMessage and gives
 * ContextHandler the adapter's context.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class MessageHandler extends ContextHandler {
    final PictureGridAdapter owner;

    MessageHandler(PictureGridAdapter pictureGridAdapter) {
        owner = pictureGridAdapter;
    }

    @Override
    protected Context getContext() {
        return owner.context;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleImageMessage(msg);
    }
}
