/*
 * Resolves the AdMob unit id for a placement. A non-empty value from the ad config wins, and only
 * an empty or null value falls back to the fixed ids below.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class AdUnitIds {

    public static String getAdUnitId(String placement) {
        String adUnitId = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getAdUnitId(placement);
        if (TextUtils.isEmpty(adUnitId)) {
            // Any placement not matched below keeps this lucky2 id. The placement must be non-null
            // here, because equals is called on it.
            adUnitId = "YOUR_ADMOB_UNIT_ID_LUCKY2";
            if (placement.equals("theme2")) adUnitId = "YOUR_ADMOB_UNIT_ID_THEME2";
            else if (placement.equals("wallpaper2"))
                adUnitId = "YOUR_ADMOB_UNIT_ID_WALLPAPER2";
            else if (placement.equals("lucky2"))
                adUnitId = "YOUR_ADMOB_UNIT_ID_LUCKY2";
        }

        return adUnitId;
    }
}
