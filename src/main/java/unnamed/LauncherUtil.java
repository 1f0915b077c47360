package unnamed;

import android.app.Activity;
import android.content.Context;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Launcher-wide switches and actions of the theme store: whether the dice reward card shows, and
 * sharing this launcher (its market link) through the share dialog.
 */
public class LauncherUtil {
    public static boolean diceEnabled = true;

    public static void share(Activity activity) {
        final String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        final String name = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        ShareDialog.show(activity, R.string.m3, new ShareContent() {
            @Override
            public String getSubject(Context context) {
                return name;
            }

            @Override
            public String getDefaultText(Context context) {
                return name + " " + url;
            }

            @Override
            public String getTextFor(Context context, String pkg) {
                return getDefaultText(context);
            }

            @Override
            public String getUrlFor(Context context, String pkg, boolean required) {
                return url;
            }
        }, null, null, true);
    }
}
