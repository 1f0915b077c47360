/*
 * Resolves the native placement id for a placement name. A non-empty value from the ad config is
 * returned as it is. Otherwise a fixed id is picked by exact, case-sensitive name match, and any
 * name not listed yields an empty string rather than null.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class PlacementIds {

    public static String getPlacementId(String placement) {

        String placementId = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getPlacementId(placement);
        // Only a null or empty config value reaches the table. The placement must be non-null
        // here, because equals is called on it.
        if (TextUtils.isEmpty(placementId)) {
            // Names are compared in order with equals across 23 entries, so "Theme2" or "theme2 "
            // fall through to the empty default.
            if (placement.equals("theme2")) placementId = "YOUR_THEME2_PLACEMENT_ID";
            else if (placement.equals("wallpaper2")) placementId = "YOUR_WALLPAPER2_PLACEMENT_ID";
            else if (placement.equals("weather2")) placementId = "YOUR_WEATHER2_PLACEMENT_ID";
            else if (placement.equals("lucky2")) placementId = "YOUR_LUCKY2_PLACEMENT_ID";
            else if (placement.equals("tsf2")) placementId = "YOUR_TSF2_PLACEMENT_ID";
            else if (placement.equals("haf")) placementId = "YOUR_HAF_PLACEMENT_ID";
            else if (placement.equals("haca2")) placementId = "YOUR_HACA2_PLACEMENT_ID";
            else if (placement.equals("hacg2")) placementId = "YOUR_HACG2_PLACEMENT_ID";
            else if (placement.equals("search3")) placementId = "YOUR_SEARCH3_PLACEMENT_ID";
            else if (placement.equals("wpsw2")) placementId = "YOUR_WPSW2_PLACEMENT_ID";
            else if (placement.equals("lock")) placementId = "YOUR_LOCK_PLACEMENT_ID";
            else if (placement.equals("lucky3")) placementId = "YOUR_LUCKY3_PLACEMENT_ID";
            else if (placement.equals("bp2")) placementId = "YOUR_BP2_PLACEMENT_ID";
            else if (placement.equals("theme3")) placementId = "YOUR_THEME3_PLACEMENT_ID";
            else if (placement.equals("charge")) placementId = "YOUR_CHARGE_PLACEMENT_ID";
            else if (placement.equals("wallpaper_feed")) placementId = "YOUR_WALLPAPER_FEED_PLACEMENT_ID";
            else if (placement.equals("had")) placementId = "YOUR_HAD_PLACEMENT_ID";
            else if (placement.equals("gameboost")) placementId = "YOUR_GAMEBOOST_PLACEMENT_ID";
            else if (placement.equals("hs")) placementId = "YOUR_HS_PLACEMENT_ID";
            else if (placement.equals("allapps")) placementId = "YOUR_ALLAPPS_PLACEMENT_ID";
            else if (placement.equals("lockscreen")) placementId = "YOUR_LOCKSCREEN_PLACEMENT_ID";
            else if (placement.equals("leap")) placementId = "YOUR_LEAP_PLACEMENT_ID";
            else if (placement.equals("boost3")) placementId = "YOUR_BOOST3_PLACEMENT_ID";
            else placementId = "";
        }

        // The result is never null when the config gives nothing: it is the config value, a table
        // id, or an empty string.
        return placementId;
    }
}
