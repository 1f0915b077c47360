/*
 * Maps placement names to native ad settings. Native and Facebook placement ids come from the ad
 * config first and use fixed per-name fallbacks when that value is empty. The template type and
 * the banner flag are decided by the name alone. The MobVista loader uses these values to build
 * its request properties and to decide whether to preload after a load.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class FacebookPlacements {

    public static String getPlacementId(String placement) {
        String placementId = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getNativePlacementId(placement);
        if (TextUtils.isEmpty(placementId)) {
            // search3 and every unlisted name share the default id.
            if (placement.equals("bp2")) placementId = "YOUR_BP2_UNIT_ID";
            else if (placement.equals("uninstall")) placementId = "YOUR_UNINSTALL_UNIT_ID";
            else if (placement.equals("search3")) placementId = "YOUR_DEFAULT_UNIT_ID";
            else placementId = "YOUR_DEFAULT_UNIT_ID";
        }

        return placementId;
    }


    public static int getTemplateType(String placement, String placementId) {
        // Only bp2 and uninstall get the extra template 3. The loader adds a template only when
        // this value is above zero, so -1 means none. The placementId argument is not read.
        if(placement.equals("bp2") || placement.equals("uninstall")) return 3;
        return -1;
    }

    public static String getFacebookPlacementId(String placement, String placementId) {
        String facebookPlacementId = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getFacebookPlacementId(placement);
        if (TextUtils.isEmpty(facebookPlacementId)) {
            // The unit id "71" is checked before any name, so it takes precedence. A placement
            // with no match yields null, and the loader then adds no Facebook property.
            if (placementId.equals("71"))
                facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID_1";
            else if (placement.equals("bp2"))
                facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID_2";
            else if (placement.equals("search3"))
                facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID_3";
            else if (placement.equals("uninstall"))
                facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID_4";
            else facebookPlacementId = null;
        }

        return facebookPlacementId;
    }

    public static boolean isBannerEnabled(String placement) {
        // Only search3 and lock give false. Every other name gives true, including null, which the
        // constant-first equals calls accept.
        if("charge".equals(placement)) return true;
        else if("search3".equals(placement)) return false;
        else if("bp2".equals(placement)) return true;
        else if("uninstall".equals(placement)) return true;
        else if ("lock".equals(placement)) return false;
        return true;

    }
}
