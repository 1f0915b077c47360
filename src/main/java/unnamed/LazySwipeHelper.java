/*
 * Decides how to open the quick-access panel. If the com.lazyswipe package is installed with a
 * version code above 19, it queries that package's content provider for its enabled state.
 * Otherwise it shows the launcher's own Popup. The query result is three-way: true opens the fan
 * service, false falls back to the popup (except in popup mode), and null defers the decision to
 * an ordered broadcast. The last popup shown is kept in a static field so isPopupShowing and
 * dismissPopup can act on it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.quickaccess.Popup;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LazySwipeHelper {

    private static Popup quickPopup;

    public static void openLazySwipe(Launcher launcher, boolean isLeft, boolean isPopup) {
        if (Popup.isShowing()) {
            return;
        }

        if (AppFlags.isProviderChanging || Popup.isShowing() || AppFlags.isProviderChanging) {
            return;
        }

        boolean installed = PackageUtils.isInstalled(launcher, "com.lazyswipe");
        // A missing package, or a version code of 19 or lower, goes straight to the built-in
        // popup.
        if (!installed || ExternalLinks.getVersionCode(launcher, "com.lazyswipe") <= 19) {
            openFallback(launcher, isLeft, isPopup);
            return;
        }

        Boolean enabled = queryLazySwipeState(launcher, isLeft, isPopup);
        // Null means the provider query failed or returned no row. The request is then sent as an
        // ordered broadcast, and LazySwipeOpenResultReceiver decides from the final result code.
        if (enabled == null) {
            Intent intent = new Intent("com.lazyswipe.action.OPEN");
            intent.setPackage("com.lazyswipe");
            intent.putExtra("com.lazyswipe.extra.IS_LEFT", isLeft);
            // RESULT_OK is passed as the initial code so the receiver can tell whether any
            // receiver changed it.
            launcher.sendOrderedBroadcast(intent, null, new LazySwipeOpenResultReceiver(launcher, isLeft, isPopup),
                    null, Activity.RESULT_OK, null, null);
        } else if (enabled) {
            Intent intent = new Intent("com.lazyswipe.action.openFan");
            intent.setPackage("com.lazyswipe");
            intent.putExtra("com.lazyswipe.extra.IS_LEFT", isLeft);
            launcher.startService(intent);
            StatReporter.reportAction("MJ");
        } else if (!isPopup) {
            openFallback(launcher, isLeft, isPopup);
        }
    }

    private static Boolean queryLazySwipeState(Context context, boolean isLeft, boolean isPopup) {
        Cursor query = null;
        try {
            Uri uri = Uri.parse("content://com.lazyswipe" + "/public_pref/is_lazy_enabled");
            // The side filter is applied only in popup mode, for example "isLeft=1". Any Throwable
            // is swallowed, and the method then returns null.
            query = context.getContentResolver().query(uri, null, isPopup ? ("isLeft=" + (isLeft ? "1" : "0")) : null, null, null);
            if (query != null && query.moveToNext()) {
                // Only an exact "1" in the value column counts as enabled; any other value,
                // including null, gives false.
                return "1".equals(query.getString(query.getColumnIndex("value")));
            }
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(query);
        }
        return null;
    }

    static void openFallback(Launcher launcher, boolean isLeft, boolean isPopup) {
        showPopup(launcher, isLeft, isPopup);
    }

    private static void showPopup(Launcher launcher, boolean isLeft, boolean isPopup) {
        StatReporter.reportAction("H1");

        if (isPopup) {
            StatReporter.reportAction("IK");
        } else {
            StatReporter.reportAction("IL");
        }

        launcher.closeOpenMenus(false);

        // When opened as popup, the corresponding edge's popup must be enabled
        if (!isPopup || ((!isLeft || Popup.isLeftEdgeEnabled(launcher)) && (isLeft || Popup.isRightEdgeEnabled(launcher)))) {
            Bitmap bitmap = WallpaperBlurHelper.captureBlurredScreenshot(launcher);
            boolean hasBackdrop;

            // hasBackdrop is true if either a blurred screenshot was captured or the launcher
            // already has a backdrop. In the second case bitmap can still be null when it is
            // passed to setBackdrop.
            if (bitmap == null && launcher.getBackdrop() == null) {
                hasBackdrop = false;
            } else {
                hasBackdrop = true;
            }

            // The popup is attached, configured for the side, shown and then given its backdrop,
            // in that order. It is then remembered in quickPopup.
            Popup popup = (Popup) LayoutInflater.from(launcher).inflate(R.layout.ga, null);
            popup.attach(launcher);
            popup.configure(isLeft, hasBackdrop);
            popup.show(launcher, isPopup, hasBackdrop);
            popup.setBackdrop(bitmap);
            quickPopup = popup;
        }
    }

    public static boolean isPopupShowing() {
        return quickPopup != null && Popup.isShowing();
    }

    public static void dismissPopup(boolean isLeft) {
        if (quickPopup != null) {
            quickPopup.dismiss(isLeft);
            // Clearing the reference makes isPopupShowing return false until showPopup stores a
            // new popup.
            quickPopup = null;
        }
    }

}
