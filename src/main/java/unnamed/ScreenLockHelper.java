/*
 * Helpers for launching a separate screen-lock app: the package manager confirms the package is
 * installed, the device policy service confirms its device-admin receiver is active, and only then
 * is the app's main action started. Also provides a start gravity constant that works on older API
 * levels.
 */
package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.Gravity;

public class ScreenLockHelper {

    private static final String PACKAGE_NAME = "com.norbelor.screenlock";

    /**
     * Gravity.START exists from API 17 (JELLY_BEAN_MR1); lower levels get Gravity.LEFT instead.
     */
    public static final int GRAVITY_START = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ? Gravity.LEFT :
            Gravity.START;

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        if (null != getPackageInfo2(ctx, packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any lookup failure, including a package that is not installed, is swallowed and yields null,
     * which isPackageInstalled treats as not installed.
     */
    public static PackageInfo getPackageInfo2(Context appContext, String packageName) {
        PackageInfo pInfo = null;
        try {
            pInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return pInfo;
    }

    public static boolean isScreenLockInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_NAME);
    }

    public static void openScreenLock(Context client) {
        if (!isScreenLockInstalled(client)) {
            return;
        }

        // The admin component is the package name plus ".DeviceAdminReceiver"; if it is not
        // active, the method returns without starting anything.
        if (isComponentAdminActive(client, PACKAGE_NAME, PACKAGE_NAME + ".DeviceAdminReceiver")) {
            Intent intent = new Intent("com.norbelor.screenlock.action.main").setPackage
                    ("com.norbelor.screenlock").addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            startActivitySafely(client, intent);
        }

    }

    public static boolean startActivitySafely(Context client, Intent intent) {
        boolean isSuccess = true;
        try {
            // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // added, and only when it is missing; Android rejects such starts otherwise.
            if (!(client instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            client.startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean isComponentAdminActive(Context client, String paketname, String uri) {
        ComponentName deviceAdmin = new ComponentName(paketname, uri);
        return isAdminActive2(client, deviceAdmin);
    }

    public static boolean isAdminActive2(Context client, ComponentName admin) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) client.getSystemService
                (Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager.isAdminActive(admin);
    }
}
