/*
 * Stand-in for the app-wall ad SDK's loader (an ad service, not rebuilt here). It lets the app's
 * app-wall code run: load() finds no offers and show() has nothing to show.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class WallLoader {

    private final Handler handler;
    private int offers;

    private WallLoader(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public static WallLoader create(Activity activity, Handler handler) {
        return new WallLoader(activity, handler);
    }

    public void load() {
        offers = 0;
    }

    public boolean show() {
        return offers > 0;
    }
}
