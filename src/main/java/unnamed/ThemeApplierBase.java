package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Shared steps of applying a theme or a font: the licence check that has to answer 108 before a
 * locked item is installed.
 */
public abstract class ThemeApplierBase {

    public static final String ACTION_LICENCE_CHECK = "com.norbelor.launcher.theme.action.licence_check";

    /**
     * Asks the licence service for the right to install a locked item; it answers 108 (granted)
     * or 101 (refused) on handler, 104 when no licence service can be bound.
     */
    public static void startInstall(Context context, Handler handler) {
        Intent intent = new Intent(ACTION_LICENCE_CHECK);
        intent.setPackage(context.getPackageName());
        if (!context.bindService(intent, new LicenceServiceConnection(handler, context), Context.BIND_AUTO_CREATE)) {
            handler.sendEmptyMessage(104);
        }
    }

    /** Tells handler that the item may be applied. */
    static void notifyLicenceGranted(Context context, Handler handler) {
        handler.sendEmptyMessage(108);
    }
}
