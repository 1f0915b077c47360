/*
 * Handler that delivers messages to the given callback and takes its context from the lock page's
 * activity.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

class PageHandler extends ContextHandler {
   final AppLockPage page;
    PageHandler(AppLockPage page, Handler.Callback callback) {
        super(callback);
        this.page = page;
    }

    @Override
    protected Context getContext() {
        return page.getActivity();
    }
}
