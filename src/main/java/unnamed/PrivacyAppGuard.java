/*
 * Static entry points for the launcher's app-lock feature. interceptLaunch posts a LaunchRecorder
 * for each launch, and when shouldLockIntent decides the target must be locked, it shows a lock
 * dialog in place of the launch. Protection counts as active only when at least one app is locked
 * and protection is enabled; startDetectService and ResumeServiceTask check this before starting
 * DetectService. sBlocked, sBlockedIntent and a stored package preference hold what LaunchRecorder
 * last saw, while the remaining helpers build the password dialog and the blurred lock-screen
 * header.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.service.AppInfo;
import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PrivacyAppGuard {
    /**
     * Set by LaunchRecorder when a launch passes shouldDetect, together with the intent that
     * triggered it.
     */
    static boolean sBlocked = false;
    static Intent sBlockedIntent = null;
    private static String sCurrentAppName = "";

    /**
     * Entries are matched as substrings of a package name by isExemptPackage.
     */
    static List<String> sExemptPackages = new ArrayList<>();

    static {
        sExemptPackages.add("com.android.phone");
        sExemptPackages.add("com.google.android.dialer");
        sExemptPackages.add("com.android.dialer");
        sExemptPackages.add("com.android.contacts");
    }

    /**
     * Returns true when the launch was intercepted and the lock dialog shown. Returns false when
     * the caller should launch normally, which includes the case where anything here throws.
     */
    public static boolean interceptLaunch(final Launcher launcher, final Intent intent, final AppShortcutItem item) {
        try {
            // Posted before the lock check, so the launch is recorded whether or not it is then
            // locked.
            App.getInstance().getSharedState().post(new LaunchRecorder(intent));
            if (shouldLockIntent(intent)) {
                showLockDialog(launcher, intent, item);
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Always reports unlocked, whatever the arguments.
     */
    public static boolean isLocked(Context context, Intent intent) {
        return false;
    }

    private static boolean shouldLockIntent(final Intent intent) {
        // A missing component or package name, or inactive protection, means no lock.
        if (intent == null || intent.getComponent() == null ||
                intent.getComponent().getPackageName() == null || !isProtectActive() ||
                !AppLockManager.isProtectEnabled(App.getInstance())) {
            return false;
        }
        boolean shouldLock = false;
        final AppInfo appInfo = new AppInfo();
        appInfo.packageName = intent.getComponent().getPackageName();
        appInfo.className = intent.getComponent().getClassName();
        // Locks only when the detect client is not running, checkPackage returns true for the
        // package, and checkAppInfo returns false for this component.
        if (!DetectServiceClient.getInstance(App.getInstance()).isRunning()
                && DetectServiceClient.getInstance(App.getInstance()).checkPackage(appInfo.packageName)
                && !DetectServiceClient.getInstance(App.getInstance()).checkAppInfo(appInfo)) {
            shouldLock = true;
        }
        return shouldLock;
    }

    private static void showLockDialog(final Launcher launcher, final Intent intent, final AppShortcutItem appShortcutItem) {
        final Dialog showDialog = new LockDialogBuilder(launcher)
                .setPathInfo(intent.getComponent().getPackageName())
                .setLaunchInfo(intent, appShortcutItem).create();
        // Cancelling removes the dialog from the launcher through DialogCancelListener; addDialog
        // registers it with the launcher.
        showDialog.setOnCancelListener(new DialogCancelListener(launcher, showDialog));
        launcher.addDialog(showDialog);
    }

    /**
     * Shows the text from getSafeQuestion above a text field. OK is handled by
     * PasswordConfirmListener, which runs onConfirm only when the input matches the stored
     * password; Cancel just dismisses.
     */
    static void showPasswordDialog(Activity activity, Runnable onConfirm) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.r3));
        View inflate = LayoutInflater.from(activity).inflate(R.layout.ce, null);
        ((TextView) inflate.findViewById(R.id.o3)).setText(
                AppLockManager.getSafeQuestion(activity));
        builder.setView(inflate);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new PasswordConfirmListener(inflate, activity, onConfirm));
        builder.setNegativeButton(activity.getString(android.R.string.cancel), new DismissListener());
        builder.show();
    }

    /**
     * Keeps the package's display label in memory and stores the package name in preferences,
     * where getSocialAppPkg reads it back, or an empty string if none was stored.
     */
    public static void setSocialAppPkg(String pkgName) {
        sCurrentAppName = ExternalLinks.getAppLabel(App.getInstance(), pkgName);
        PreferenceHelper.putString(App.getInstance(), "detect_service_temp", "sSocialAppPkg", pkgName);
    }

    public static String getSocialAppPkg() {
        return PreferenceHelper.getString(App.getInstance(), "detect_service_temp", "sSocialAppPkg", "");
    }

    /**
     * Does nothing when blurred is null. Otherwise it clears every child's background, fills the
     * header with the given color, and shows the blurred image under a ColorDrawable overlay in
     * the header image view.
     */
    private static void applyHeaderBackground(ViewGroup viewGroup, Drawable blurred, int color) {
        if (blurred != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setBackgroundColor(0);
            }
            viewGroup.setBackgroundColor(color);
            ImageView imageView = (ImageView) viewGroup.findViewById(R.id.dr);
            ViewAlphaUtils.setShadowOffsetX(imageView, 4.0f);
            ViewAlphaUtils.setShadowOffsetY(imageView, 4.0f);
            imageView.setImageDrawable(new LayerDrawable(new Drawable[]{blurred, new ColorDrawable(-1728053248)}));
        }
    }

    /**
     * Builds the lock-screen header from the locked package's icon, with a bundled drawable for
     * this app's own package. The icon becomes a mutable bitmap copy, its dominant color fills the
     * header, and a blurred copy becomes the header image. Any exception is swallowed.
     */
    public static void loadHeaderIcon(ViewGroup vgHeader, Activity activity, LockHost lockHost) {
        try {
            String pkgName = lockHost.getPathInfo();
            Drawable appIcon = ExternalLinks.getAppIcon(activity, pkgName);
            if (pkgName.equals(activity.getPackageName())) {
                appIcon = activity.getResources().getDrawable(R.drawable.np);
            }
            if (appIcon != null) {
                Bitmap bitmap = BitmapUtils.drawableToNewBitmap(appIcon);
                if (bitmap != null) {
                    Bitmap.Config config = bitmap.getConfig();
                    // getConfig can return null, so ARGB_8888 is the fallback config for the copy.
                    Bitmap sourceBitmap = bitmap.copy(config == null
                            ? Bitmap.Config.ARGB_8888 : config, true);
                    IconFeature iconFeature = new IconFeature(sourceBitmap);
                    Bitmap blurredBitmap = WallpaperBlurHelper.blurBitmap(sourceBitmap, true, 8);
                    applyHeaderBackground(vgHeader,
                            new BitmapDrawable(activity.getResources(), blurredBitmap),
                            iconFeature.getDominantColor());
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Posts ResumeServiceTask to the main looper; returns false in every case, even when posting
     * throws.
     */
    public static boolean postDetectResume(Launcher launcher) {
        try {
            new LauncherHandler(Looper.getMainLooper(), launcher).post(new ResumeServiceTask(launcher));
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Starts DetectService only when at least one app is locked and protection is enabled. If the
     * protect preference has never been set, protection is turned on first. The install time is
     * recorded in every case.
     */
    public static void startDetectService(App app) {
        boolean z = true;
        if (AppLockManager.getLockedAppSize(app) > 0) {
            if (!isProtectPrefSet()) {
                AppLockManager.setProtectEnabled(app, true);
            } else if (!AppLockManager.isProtectEnabled(app)) {
                z = false;
            }
            if (z) {
                app.startService(new Intent(app, DetectService.class));
            }
        }
        recordInstallTime();
    }

    public static void recordInstallTime() {
        // Long.MAX_VALUE marks an unset time. It is filled once with this package's lastUpdateTime
        // and not overwritten afterwards.
        if (AppLockManager.getLockAppTime(App.getInstance()) == Long.MAX_VALUE) {
            PackageManager packageManager = App.getInstance().getPackageManager();
            try {
                AppLockManager.setLockAppTime(App.getInstance(), packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).lastUpdateTime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static long getInstallTime() {
        return AppLockManager.getLockAppTime(App.getInstance());
    }

    public static boolean isProtectActive() {
        return AppLockManager.getLockedAppSize(App.getInstance()) > 0
                && AppLockManager.isProtectEnabled(App.getInstance());
    }

    /**
     * True once the preference key exists, whatever value it holds.
     */
    public static boolean isProtectPrefSet() {
        return AppLockManager.prefs(App.getInstance()).contains("pref_enable_protect");
    }

    /**
     * A whitelisted package passes only if all of these hold: at least 86400000 ms (one day) since
     * the recorded install time, at least the configured number of days since the stored
     * open-protect time, protection is off or no app is locked, and fewer than 3 recorded
     * launches. For example, with an interval of 2 the stored time must be 172800000 ms or more in
     * the past.
     */
    static boolean shouldDetect(String pkgName) {
        boolean result = false;
        if (AppLockManager2.whitelistSet.contains(pkgName) &&
                System.currentTimeMillis() - PrivacyAppGuard.getInstallTime() >= 86400000L) {
            int intervalDays = AppLockManager.getOpenProtectInterval(App.getInstance());
            if (System.currentTimeMillis() - AppLockManager.getOpenProtectTime(App.getInstance()) >= intervalDays * 86400000L
                    && (!AppLockManager.isProtectEnabled(App.getInstance()) || AppLockManager.getLockedAppSize(App.getInstance()) <= 0)
                    && AppLockManager.getOpenProtectPkgTimes(App.getInstance(), pkgName) < 3) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Matches by substring, so any package name that contains an entry counts as exempt.
     */
    public static boolean isExemptPackage(String pkgName) {
        for (String exemptPackage : sExemptPackages) {
            if (pkgName.contains(exemptPackage)) {
                return true;
            }
        }
        return false;
    }
}
