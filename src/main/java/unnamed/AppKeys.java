/*
 * Returns the configured app key for a name, or one fixed key when the config has none.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class AppKeys {
    public static String getAppKey(String name) {
        String key = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getAppKey(name);
        return TextUtils.isEmpty(key) ? "YOUR_APP_KEY" : key;
    }
}
