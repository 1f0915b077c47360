/*
 * Decides whether applying a font or wallpaper is blocked while a plugin theme is active, based on
 * a 3D-theme config read from the "3d_theme_pref" preference file. checkThemeSupport returns true
 * to block, and may post a toast with the configured message. getVersionCode and clearPrefs use
 * the same preference file, and clearing it turns the block off.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

public class FontPermissions {
    // type 1 is a font, type 0 a wallpaper
    public static boolean checkThemeSupport(final Context context, int type) {
        if(context!=null){
            if(type == 1
                    || type == 0){
                if(PluginTheme.isPluginTheme(Theme.getCurrentTheme(context))){
                    Theme3dConfig config = loadConfig(context);
                    String msg = null;
                    // When the flag is off, loadConfig leaves the defaults in place and the method
                    // falls through to false.
                    if(config.enabled){
                        if(type == 1){
                            if(config.fontSupported){
                                return false;
                            }
                            msg = config.fontNoSupportMsg;
                        }else if(type == 0){
                            if(config.wallpaperSupported){
                                return false;
                            }
                            msg = config.wallpaperNoSupportMsg;
                        }

                        // A null, empty or whitespace-only message shows no toast, but the method
                        // still returns true and blocks.
                        if(msg!=null && !"".equals(msg.trim())){
                            final String message = msg;
                            // Posting to the main looper lets callers on any thread trigger the
                            // toast. The application context is used so the toast does not depend
                            // on the caller's context.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context.getApplicationContext(),
                                            message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return true;
                    }

                }
            }
        }
        return false;
    }

    private static Theme3dConfig loadConfig(final Context context){
        Theme3dConfig config = new Theme3dConfig();
        SharedPreferences mPrefs = PreferenceHelper.getPreferences(context, "3d_theme_pref", 1);

        config.enabled = mPrefs.getBoolean("enable_3d_theme_pref", false);
        // The other keys are read only when the flag is on. Otherwise the Theme3dConfig defaults
        // remain: both types supported and no messages.
        if(config.enabled){
            config.fontSupported = mPrefs.getBoolean("is_support_font", true);
            config.wallpaperSupported = mPrefs.getBoolean("is_support_wallpaper", true);
            config.versionCode = mPrefs.getInt("version_code", -1);
            config.fontNoSupportMsg = mPrefs.getString("applying_font_no_support_msg", "");
            config.wallpaperNoSupportMsg = mPrefs.getString("applying_wallpaper_no_support_msg", "");
        }

        return config;
    }

    public static int getVersionCode(final Context context){
        SharedPreferences mPrefs = PreferenceHelper.getPreferences(context, "3d_theme_pref", 1);
        // Returns -1 when no version code is stored.
        return mPrefs.getInt("version_code", -1);
    }

    public static void clearPrefs(final Context context){
        SharedPreferences mPrefs = PreferenceHelper.getPreferences(context, "3d_theme_pref", 1);
        // commit writes synchronously and removes every key, including the enable flag, so
        // checkThemeSupport returns false afterwards.
        mPrefs.edit().clear().commit();
    }
}
