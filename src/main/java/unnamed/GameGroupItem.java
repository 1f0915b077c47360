package unnamed;

import android.view.View;

import java.util.List;

/**
 * A sponsored entry of the game list: a game card backed by a native ad. It shows only while its
 * ad is loaded, with the ad's call to action, and the ad takes the card's clicks.
 */
public class GameGroupItem extends GameInfo {
    private final NativeAd ad;

    public GameGroupItem(NativeAd ad) {
        this.ad = ad;
    }

    public boolean isAvailable() {
        return ad != null && ad.hasAd();
    }

    public CharSequence getActionText() {
        return ad.getCallToAction();
    }

    public void registerViews(View view, List<View> clickableViews) {
        ad.registerView(view, clickableViews);
    }

    public void unregisterViews() {
        ad.unregisterView();
    }
}
