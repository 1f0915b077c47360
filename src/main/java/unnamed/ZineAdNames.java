/*
 * Looks up the ad name for a zine style in the ad config.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class ZineAdNames {
    public static String getZineAdName(String style) {
        String name = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getZineAdName(style);
        // When the config value is empty, only style zine2 has a fixed fallback, and every other
        // style gets an empty string.
        if (TextUtils.isEmpty(name)) {
            if (style.equals("zine2")) name = "holazineListAd";
            else name = "";
        }

        return name;
    }
}
