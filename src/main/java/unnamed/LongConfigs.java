/*
 * Reads a numeric setting from the ad config by key. It falls back to a fixed default when the
 * value is empty or not a valid long.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

public class LongConfigs {
    public static long getLongValue(String key) {
        long value = 1447357547202L;
        String lv = AdConfig.getInstance(App.getInstance()).getOrCreateAdConfig(App.getInstance()).getLongValue(key);
        if(!TextUtils.isEmpty(lv)){
            try{
                // A parse failure, for example on "12a", leaves the default in place instead of
                // throwing.
                value = Long.parseLong(lv);
            }catch(Exception e){
            }
        }
        return value;
    }
}
