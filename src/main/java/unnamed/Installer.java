package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the store page that installs an app, from its store url or its package name. */
public class Installer {

    public static InstallTask create(Activity activity) {
        return new InstallTask();
    }

    /** Opens target (a url, or a package name for the market); false when nothing could open it. */
    public static boolean tryInstall(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        Uri uri = target.contains(":") ? Uri.parse(target) : Uri.parse("market://details?id=" + target);
        return LauncherUtils.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
    }
}
