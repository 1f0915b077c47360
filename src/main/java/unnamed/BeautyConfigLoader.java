/*
 * Fetches the remote "beauty" settings and copies seven optional string fields from them into the
 * "theme" preferences. register fetches only when CommonConfigManager.isKeyNew returns true. The
 * callback then parses the JSON and writes every field under its own preference key, together with
 * the time of the fetch. Any failure while parsing or writing is swallowed, so the stored values
 * stay as they were.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class BeautyConfigLoader {
    public static void register(Context context) {
        // If this returns false, register does nothing at all, and no callback is registered.
        if (CommonConfigManager.isKeyNew(context, "beauty")) {
            CommonConfigManager.fetchAsync(context, "beauty", new CommonConfigCallback() {
                @Override
                public void onConfigLoaded(Context context, String json) {

                    try {
                        // getJSONObject throws when "beauty" is missing or is not an object; the
                        // empty catch then skips the whole edit, so no key and no timestamp is
                        // written.
                        JSONObject jsonObject = new JSONObject(json).getJSONObject("beauty");
                        // A field that is absent becomes null, and putString with a null value
                        // removes that key, so a missing field clears any value stored earlier.
                        String dayPic = jsonObject.has("dayPic") ? jsonObject.optString("dayPic") : null;
                        String wallpaperCate = jsonObject.has("wallpaperCate") ? jsonObject.optString("wallpaperCate") : null;
                        String wallpaperSpecial = jsonObject.has("wallpaperSpecial") ? jsonObject.optString("wallpaperSpecial") : null;
                        String newTheme = jsonObject.has("newTheme") ? jsonObject.optString("newTheme") : null;
                        String themeCate = jsonObject.has("themeCate") ? jsonObject.optString("themeCate") : null;
                        String drawerHeader = jsonObject.has("drawerHeader") ? jsonObject.optString("drawerHeader") : null;
                        String replaceWSpecial = jsonObject.has("replaceWSpecial") ? jsonObject.optString("replaceWSpecial") : null;
                        SharedPreferences preferences = PreferenceHelper.getPreferences(context, "theme", 0);
                        // The values and the timestamp go into one editor and are saved by one
                        // apply call, which writes to disk asynchronously.
                        preferences.edit().putString("cover_daily_wallpaper", dayPic)
                                .putString("cover_wallpaper_classification", wallpaperCate)
                                .putString("cover_wallpaper_live", wallpaperSpecial)
                                .putString("cover_latest_theme", newTheme)
                                .putString("cover_theme_classification", themeCate)
                                .putString("cover_theme_drawer", drawerHeader)
                                .putString("wallpaper_tab_config", replaceWSpecial)
                                .putLong("key_last_config_fetch_time", System.currentTimeMillis()).apply();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }
}
