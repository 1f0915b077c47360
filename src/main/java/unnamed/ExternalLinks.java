/*
 * Static helpers that open store pages, web pages and social apps, and read metadata about
 * installed packages and APK archives. Most openers try an app-specific intent first and fall back
 * to openInBrowser, which routes through openIntent for Launcher or NEW_TASK handling. Metadata
 * getters return defaults instead of throwing when a package is missing. No state is kept between
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.util.List;

public class ExternalLinks {

    /**
     * Launcher contexts use their own startIntent; other contexts get NEW_TASK, which a
     * non-Activity context needs, and the App controller's handleIntent runs only when
     * IntentLauncher reports true.
     */
    public static void openIntent(Context context, Intent intent) {
        if (context instanceof Launcher) {
            ((Launcher) context).startIntent(intent, null);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final boolean inLauncher = IntentLauncher.startActivity(context, intent);
            if (inLauncher) {
                // The application context must be the App class for this cast to succeed.
                App app = (App) context.getApplicationContext();
                app.getController().handleIntent(intent);
            }
        }
    }

    /**
     * If nothing handles the market scheme, the exception is swallowed and nothing opens.
     */
    public static void openMarket(Context context, String pkj) {
        Uri marketUri = Uri.parse("market://details?id=" + pkj);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            if (!(context instanceof Activity)) {
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(marketIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns whether the store was opened, which depends only on LauncherUtils.alwaysTrue().
     */
    public static boolean openMarketIfEnabled(Context context, String pkj, String refer) {
        if (LauncherUtils.alwaysTrue()) {
            openMarketWithReferrer(context, pkj, refer);
            return true;
        }
        return false;
    }

    public static void openPlayStore(Context context) {
        // Falls back to the store's web home page when PackageUtils finds no launch intent.
        Intent playStoreApp = PackageUtils.getLaunchIntent(context, "com.android.vending");
        if (playStoreApp != null) {
            IntentLauncher.startActivity(context, playStoreApp);
        } else {
            openInBrowser(context, "https://play.google.com/store");
        }
    }

    public static void openUrlPreferringPlay(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent goToGP = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the store package keeps other handlers of the scheme from answering.
        if (PackageUtils.isInstalled(context, "com.android.vending")) {
            goToGP.setPackage("com.android.vending");
        }
        try {
            if (!(context instanceof Activity)) {
                goToGP.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Resolving first avoids ActivityNotFoundException and drops to the web fallback when
            // nothing matches.
            if (context.getPackageManager().resolveActivity(goToGP, 0) != null) {
                context.startActivity(goToGP);
                return;
            }
        } catch (Exception ignore) {
        }
        openInBrowser(context, "https://play.google.com/store/apps/details?" + uri.getQuery());
    }

    public static void openMarketWithReferrer(Context context, String pkj, String refer) {
        openUrlPreferringPlay(context, "market://details?id=" + pkj + (refer == null ? "" : "&" + refer));
    }

    public static void openInBrowser(Context context, String url) {
        // DEFAULT and BROWSABLE limit matches to link-handling activities; the extra below passes
        // this app's package name to the browser.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse(url));
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        openIntent(context, intent);
    }

    public static int getVersionCode(Context context, String pkg) {
        // Stays 0 when the package is not installed.
        int code = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkg, 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return code;
    }

    /**
     * Fallback order: versionName, else the version code as text when nonzero, else "1.0.0";
     * versionName null with code 42 gives "42". A missing package also gives "1.0.0".
     */
    public static String getVersionName(Context context, String pkg) {
        String name = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkg, 0);
            name = packageInfo.versionName;
            int code = packageInfo.versionCode;
            if (name == null) {
                if (code != 0) {
                    name = String.valueOf(code);
                } else {
                    name = "1.0.0";
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return name;
    }

    public static void openGooglePlus(Context context) {
        String gpPkgName = "com.google.android.apps.plus";
        // getPackageInfo only probes installation: its exception for a missing app, like a failed
        // start, lands in the catch and opens the page in the browser.
        try {
            context.getPackageManager()
                    .getPackageInfo(gpPkgName, 0);
            Uri uri = Uri.parse("https://plus.google.com/communities/100000000000000000000");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(gpPkgName);
            context.startActivity(intent);
        } catch (Exception ignore) {
            openInBrowser(
                    context,
                    "https://plus.google.com/communities/100000000000000000000");
        }
    }

    public static void openFacebook(Context context) {
        String fbPkgName = "com.facebook.katana";
        try {
            context.getPackageManager()
                    .getPackageInfo(fbPkgName, 0);
            String url = "https://www.facebook.com/examplepage";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            context.startActivity(intent);
        } catch (Exception ignore) {
            openInBrowser(context, "https://www.facebook.com/examplepage");
        }
    }

    public static void openVk(Context context) {
        String VK_PKG_NAME = "com.vkontakte.android";
        try {
            context.getPackageManager().getPackageInfo(VK_PKG_NAME, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vkontakte://vk.com/examplelauncher"));
            context.startActivity(intent);
        } catch (Exception e) {
            openInBrowser(context, "http://vk.com/examplelauncher");
        }
    }

    public static void openWeibo(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + 1000000000L));
            // A chooser is shown only when some activity handles the sinaweibo link; otherwise, or
            // on any exception, the web page opens.
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            if (apps != null && apps.size() > 0) {
                context.startActivity(Intent.createChooser(intent, "Weibo"));
                return;
            }
        } catch (Exception e) {
        }
        openInBrowser(context, "http://weibo.com/examplelauncher");
    }

    public static void openTieba(Context context) {
        // One intent is reused for three attempts in order, main, mini, then youth variant, each
        // overwriting the component; the first start that succeeds returns, else the browser
        // search page opens.
        Intent tieba = new Intent();
        tieba.putExtra("name", "example桌面");
        if (PackageUtils.isInstalled(context, "com.baidu.tieba")) {
            tieba.setComponent(new ComponentName("com.baidu.tieba", "com.baidu.tieba.frs.FrsActivity"));
            if (startActivitySafely(context, tieba)) {
                return;
            }
        }
        if (PackageUtils.isInstalled(context, "com.baidu.tieba_mini")) {
            tieba.setComponent(new ComponentName("com.baidu.tieba_mini", "com.baidu.tieba.frs.FrsActivity"));
            if (startActivitySafely(context, tieba)) {
                return;
            }
        }
        if (PackageUtils.isInstalled(context, "com.baidu.tieba_variant_youth")) {
            // The youth variant's activity class sits under its own package name, unlike the mini
            // build.
            tieba.setComponent(new ComponentName("com.baidu.tieba_variant_youth", "com.baidu.tieba_variant_youth.frs.FrsActivity"));
            if (startActivitySafely(context, tieba)) {
                return;
            }
        }
        openInBrowser(context, "http://tieba.baidu.com/f?kw=example桌面");
    }

    /**
     * Any exception from startActivity, such as no matching activity, becomes false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ingore) {
            return false;
        }
    }

    /**
     * A match needs a parsed archive whose package equals expPackage, or either name null. With
     * noEqual, an installed positive version code at or above the archive's rejects it: installed
     * 5 vs archive 5 gives false, vs 6 gives true. Any Throwable gives false.
     */
    public static boolean isArchiveUsable(Context context, String archivePath, String expPackage, boolean noEqual) {
        try {
            PackageManager manager = context.getPackageManager();
            // GET_CONFIGURATIONS is the only flag requested; the checks below use only the package
            // name and version code.
            PackageInfo info = manager.getPackageArchiveInfo(archivePath, PackageManager.GET_CONFIGURATIONS);
            if (info != null && (expPackage == null || info.packageName == null
                    || info.packageName.equals(expPackage))) {
                if (noEqual) {
                    int current = getVersionCode(context, expPackage);
                    if (current > 0 && current >= info.versionCode) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static String getAppLabel(Context context, String pkg) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty label instead of an exception.
            return "";
        }

        return StatusBarUtils.loadAppLabel(context, manager, info);
    }

    public static Drawable getAppIcon(Context context, String pkg) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives the default activity icon.
            return manager.getDefaultActivityIcon();
        }

        return StatusBarUtils.loadAppIcon(context, manager, info, true);
    }

    public static String getActivityLabel(Context context, String pkg, String cls) {
        PackageManager manager = context.getPackageManager();
        String label = null;
        try {
            Intent intent = new Intent();
            intent.setClassName(pkg, cls);
            // An explicit class name matches at most that activity; the first entry is used.
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            if (list.size() == 0) {
                // An empty query result is thrown so it shares the catch and falls back to the
                // application's label.
                throw new PackageManager.NameNotFoundException(cls);
            } else {
                ResolveInfo info = list.get(0);
                label = StatusBarUtils.loadActivityLabel(context, manager, info.activityInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            label = getAppLabel(context, pkg);
        }
        return label;
    }

    public static Drawable getActivityIcon(Context context, String pkg, String cls) {
        PackageManager manager = context.getPackageManager();
        Drawable icon = null;
        try {
            Intent intent = new Intent();
            intent.setClassName(pkg, cls);
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            if (list.size() == 0) {
                // Same fallback as getActivityLabel, to the application icon.
                throw new PackageManager.NameNotFoundException(cls);
            } else {
                ResolveInfo info = list.get(0);
                icon = StatusBarUtils.loadActivityIcon(context, manager, info.activityInfo, true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            icon = getAppIcon(context, pkg);
        }
        return icon;
    }

    public static long getFirstInstallTime(Context context, String pkj) {
        PackageManager pm = context.getPackageManager();
        long ret;
        try {
            ret = pm.getPackageInfo(pkj, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the current time, so a missing package reads as just installed.
            ret = System.currentTimeMillis();
        }
        return ret;
    }
}
