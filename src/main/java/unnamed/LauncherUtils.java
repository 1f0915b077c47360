package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Launcher-wide helpers: locale strings, URL encoding, starting activities and the home screen,
 * popups, package and media checks.
 */
public class LauncherUtils {

    private static final String TAG = "LauncherUtils";

    public static final Collator collator = Collator.getInstance();
    public static final NumberFormat integerFormat = new DecimalFormat("0");
    public static final NumberFormat decimalFormat = new DecimalFormat("0.0");

    public static boolean alwaysTrue() {
        return true;
    }

    /** The current locale as language_COUNTRY, e.g. en_US. */
    public static String getLocaleString(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.toString();
    }

    /** The current locale as a language tag, e.g. en-US. */
    public static String getLocaleTag(Context context) {
        return getLocaleString(context).replace('_', '-');
    }

    public static Locale parseLocale(String s) {
        if (s == null) {
            return Locale.getDefault();
        }
        String[] parts = s.split("[_-]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    public static boolean isChineseLocale(Context context) {
        return getLocaleString(context).startsWith("zh");
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String appendWidthParameter(Context context, String url, int width) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Sets a background while keeping the view's padding, which setBackground would reset. */
    @SuppressWarnings("deprecation")
    public static void setBackgroundKeepPadding(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(background);
        view.setPadding(left, top, right, bottom);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            logError(e);
        } catch (SecurityException e) {
            logError(e);
        }
        return false;
    }

    private static Intent homeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Brings the launcher's home screen to the front; with restart, it is recreated. */
    public static void startLauncher(Context context, boolean restart) {
        Intent intent = homeIntent(context);
        if (restart) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
        }
        startActivitySafely(context, intent);
    }

    /** Starts the home screen with a flag telling it what to do once shown. */
    public static void startLauncherWithFlag(Context context, int flag) {
        Intent intent = homeIntent(context);
        intent.putExtra("flag", flag);
        startActivitySafely(context, intent);
    }

    public static void startLauncherWithFlags(Context context, Integer... flags) {
        Intent intent = homeIntent(context);
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (Integer f : flags) {
            list.add(f);
        }
        intent.putIntegerArrayListExtra("flags", list);
        startActivitySafely(context, intent);
    }

    public static void restartLauncher(Activity activity) {
        startLauncher(activity, true);
        activity.finish();
    }

    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        startActivitySafely(context, intent);
    }

    public static void showPopupAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        try {
            popup.showAtLocation(parent, gravity, x, y);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public static void showPopupAsDropDown(PopupWindow popup, View anchor, int x, int y) {
        try {
            popup.showAsDropDown(anchor, x, y);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public static void dismissPopup(PopupWindow popup) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public static void showConfirmDialog(Context context) {
        Toast.makeText(context, R.string.launcher_sign_in_first, Toast.LENGTH_SHORT).show();
    }

    public static void showUnavailableNotice(Context context) {
        Toast.makeText(context, R.string.launcher_unavailable, Toast.LENGTH_SHORT).show();
    }

    public static void logError(Throwable t) {
        Log.w(TAG, t);
    }

    public static boolean isActivityFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static Message obtainMessage(Handler handler, int what, Object arg, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        if (arg instanceof Integer) {
            message.arg1 = (Integer) arg;
        }
        return message;
    }

    /** The last-modified time of the APK an app was installed from, 0 if unknown. */
    /** The running application, for the helpers that are called without a context. */
    static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getApkLastModified(ResolveInfo info) {
        ApplicationInfo app = info.activityInfo.applicationInfo;
        return app.sourceDir == null ? 0 : new File(app.sourceDir).lastModified();
    }

    /** 1 for an app installed on external storage, else 0. */
    public static int isExternalResolve(ResolveInfo info) {
        return isExternalApp(info.activityInfo) ? 1 : 0;
    }

    public static boolean isExternalApp(ActivityInfo info) {
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    public static boolean isLauncherPackage(String packageName) {
        return "launcher.samsung.galaxy.s7.edge.s8.theme".equals(packageName);
    }

    public static boolean isSupportedPackage(String packageName, int minVersion) {
        try {
            return appContext().getPackageManager().getPackageInfo(packageName, 0).versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static ResolveInfo getDefaultHomeActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static List<String> getHomePackageNames(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<String> names = new ArrayList<String>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    public static ResolveInfo getDefaultBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static String getDefaultSearchUrl(Context context) {
        return ServerSetting.url("http://www.search.example/search?q=");
    }

    public static Drawable loadDrawableFromFile(Context context, String path, boolean scaled) {
        Drawable d = Drawable.createFromPath(path);
        if (d != null && scaled) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    @SuppressWarnings("deprecation")
    public static Drawable loadDrawable(Context context, Resources res, int id, boolean scaled) {
        try {
            return res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static boolean isPortraitMode(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void updateOrientation(Activity activity) {
        LocaleUtils.updateOrientation(activity);
    }

    public static boolean isMdpi() {
        return appContext().getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isLdpi() {
        return appContext().getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW;
    }

    public static boolean isMediaAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isMediaWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String formatSize(long bytes, NumberFormat format) {
        if (bytes >= 1024L * 1024 * 1024) {
            return format.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
        }
        if (bytes >= 1024L * 1024) {
            return format.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return format.format(bytes / 1024.0) + "KB";
    }

    public static Object getFieldValue(Object target, Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasCachedDrawing(View view) {
        return view.getDrawingCache() != null;
    }

    public static void runGc() {
        System.gc();
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
