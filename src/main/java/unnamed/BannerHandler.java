/*
 * Dispatches the banner's two message codes to SuggestionBanner on its handler, and ignores every
 * message once the owner's running flag is false, so a message delivered after hide() neither
 * shows an item nor starts a slide-out.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class BannerHandler extends ContextHandler {
    final SuggestionBanner owner;

    BannerHandler(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    protected Context getContext() {
        return owner.launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.running) {
            switch (msg.what) {
            case SuggestionBanner.MSG_SHOW_NEXT:
                owner.showNextItem();
                break;
            case SuggestionBanner.MSG_DISMISS_ANIMATION:
                owner.slideOut();
                break;
            default:
                break;
            }
        }
    }
}
