/*
 * A theme package whose name starts with a fixed prefix counts as active. Only then are theme,
 * wallpaper and icon requests forwarded to the LqThemeMangerOL singleton; otherwise each method
 * does nothing or returns false or null. getThemedIcon describes the wanted icon to the manager as
 * a semicolon-separated string of key:value pairs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.lqsoft.theme.manager.LqThemeMangerOL;

public class WqThemeHelper {

    public static boolean isWqThemeActive(Context context) {
        return isWqThemeName(context, Theme.getCurrentThemePackage(context));
    }

    /**
     * Null and empty names are rejected; the context is not used.
     */
    public static boolean isWqThemeName(Context context, String theme) {
        if (TextUtils.isEmpty(theme)) return false;
        return theme.startsWith("com.norbelor.launcher.theme.wq_");
    }

    public static void applyWqTheme(Context context) {
        if (isWqThemeActive(context)) {
            LqThemeMangerOL.getInstance().applyTheme(context, Theme.getCurrentThemePackage(context));
        }
    }

    public static void applyWqWallpaper(Context context) {
        if (isWqThemeActive(context)) {
            LqThemeMangerOL.getInstance().applyWallpaper(context, false);
        }
    }

    /**
     * The spec carries the square size from IconSizeHelper and, for the component names listed
     * below, an extraResName pair. Size 96 with app_com_android_mms gives
     * iconWidth:96;iconHeight:96;extraResName:sms. Unlisted names send only the size, and getIcon
     * still receives the original bitmap and component.
     */
    public static Bitmap getThemedIcon(Context context, Bitmap icon, ComponentName cmp, String cmpName) {
        Bitmap themeIcon = null;
        if (isWqThemeActive(context)) {
            int iconSize = IconSizeHelper.getIconSizeValue(context);
            String entry = "";
            // The folder icon is tried first. If it is null, control falls through to getIcon with
            // a spec that carries only the size.
            if ("icon_folder".equals(cmpName)) {
                themeIcon = LqThemeMangerOL.getInstance().getFolderIcon(context, "iconWidth:" + iconSize + ";iconHeight:" + iconSize);
                if (themeIcon != null) return themeIcon;
            } else if ("widget_allapps".equals(cmpName)) {
                entry = ";extraResName:allapp";
            } else if ("icon_themes".equals(cmpName)) {
                // Several names share one resource: this and the next two names all map to theme,
                // and the two qq names below both map to qq.
                entry = ";extraResName:theme";
            } else if ("app_net_qihoo_launcher_theme_store".equals(cmpName)) {
                entry = ";extraResName:theme";
            } else if ("app_net_qihoo_launcher_theme".equals(cmpName)) {
                entry = ";extraResName:theme";
            } else if ("app_com_android_contacts2".equals(cmpName)) {
                entry = ";extraResName:phone";
            } else if ("app_com_android_contacts".equals(cmpName)) {
                entry = ";extraResName:contacts";
            } else if ("app_com_android_mms".equals(cmpName)) {
                entry = ";extraResName:sms";
            } else if ("app_com_android_browser".equals(cmpName)) {
                entry = ";extraResName:browser";
            } else if ("app_com_android_calculator2".equals(cmpName)) {
                entry = ";extraResName:calculator";
            } else if ("app_com_android_calendar".equals(cmpName)) {
                entry = ";extraResName:calendar";
            } else if ("app_com_android_camera".equals(cmpName)) {
                entry = ";extraResName:camera";
            } else if ("app_com_android_deskclock".equals(cmpName)) {
                entry = ";extraResName:clock";
            } else if ("app_com_android_email".equals(cmpName)) {
                entry = ";extraResName:email";
            } else if ("app_com_android_music".equals(cmpName)) {
                entry = ";extraResName:music";
            } else if ("app_com_android_settings".equals(cmpName)) {
                entry = ";extraResName:settings";
            } else if ("app_com_cooliris_media".equals(cmpName)) {
                entry = ";extraResName:gallery";
            } else if ("app_com_tencent_mm".equals(cmpName)) {
                entry = ";extraResName:wechat";
            } else if ("app_com_tencent_mobileqq".equals(cmpName)) {
                entry = ";extraResName:qq";
            } else if ("app_com_tencent_qqlite".equals(cmpName)) {
                entry = ";extraResName:qq";
            } else if ("app_com_google_android_apps_maps".equals(cmpName)) {
                entry = ";extraResName:map";
            } else if ("app_com_android_vending".equals(cmpName)) {
                entry = ";extraResName:market";
            }

            // The size pairs always come first, and the extraResName pair, which starts with its
            // own semicolon, is appended last; an empty entry adds nothing.
            entry = "iconWidth:" + iconSize + ";iconHeight:" + iconSize + entry;
            themeIcon = LqThemeMangerOL.getInstance().getIcon(context, cmp, icon, false, entry);
        }
        return themeIcon;
    }
}
