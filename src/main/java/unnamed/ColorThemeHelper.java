package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The user's own created themes: update tells the screens that list them (created themes, account
 * profile) that they changed, so they reload.
 */
public class ColorThemeHelper {
    public static void update(Context context) {
        Intent intent = new Intent("com.norbelor.launcher.action.account_creation_data_changed");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
