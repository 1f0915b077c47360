package unnamed;

import android.view.View;

import java.util.List;

/**
 * One loaded native ad of an ad network adapter: its texts and image urls, the views it is shown
 * in and its state. The base answers as an ad without content; each network's ad overrides what it
 * has.
 */
public abstract class AdObject {

    /** Network code of the ad ("fb", "gg", "qq", ...). */
    public String getAdType() {
        return null;
    }

    /** Network the ad came from, for reporting. */
    public String getSource() {
        return getAdType();
    }

    public CharSequence getTitle() {
        return "";
    }

    public CharSequence getSummary() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public String getCoverUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    /** Star rating, -1 when the ad has none. */
    public float getRating() {
        return -1;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    /** Whether the ad waits for its cover and icon to be downloaded before it is shown. */
    public boolean isImageRequired() {
        return true;
    }

    /** Whether the ad registers its own click handling on the views it is shown in. */
    public boolean isRegistrable() {
        return true;
    }

    /** Loads the ad and reports to the callback; without a network behind it there is no fill. */
    public void load(AdSourceCallback callback) {
        callback.onError(this, -1, "no fill");
    }

    public void registerView(View view, List<View> clickViews) {
    }

    public void unregisterView() {
    }

    public void setInteractionCallback(AdInteractionCallback callback) {
    }

    public void destroy() {
    }
}
