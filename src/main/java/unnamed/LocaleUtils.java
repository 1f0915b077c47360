/*
 * Static helpers shared across the launcher: locale queries and parsing, starting the home
 * activity, package and intent resolution, asset and drawable loading with density adjustment,
 * reflective field access, popup and animation calls guarded against failures, system bar setup,
 * and small number and string formatting. The methods are mostly independent of one another.
 * Shared state is limited to the cached setLayerType method, the two media-state sets filled by
 * the static initializer, and the public formatters and collator. Many helpers swallow every
 * Throwable and return null, false or an empty set, so callers must check those results instead of
 * catching exceptions.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.screens.Workspace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LocaleUtils {

  /**
   * Prints at most one fraction digit and at least one integer digit, so 1.5f prints as "1.5" and
   * 2.0f as "2".
   */
  public static final DecimalFormat decimalFormat = new DecimalFormat("#0.#");

  public static final DecimalFormat integerFormat = new DecimalFormat("#");

  /**
   * Collator for the default locale as it stood when the class was loaded; later locale changes do
   * not affect this instance.
   */
  public static final Collator collator = Collator.getInstance();

  /**
   * Reflective handle for setLayerType, looked up on the first enableSoftwareLayer call and reused
   * after that.
   */
  private static Method layerTypeMethod = null;

  public static boolean alwaysTrue() {
    return true;
  }

  /**
   * Switches the view to a software layer through reflection, and only when CompatUtils reports
   * support; any lookup or invocation failure is ignored and leaves the view unchanged.
   */
  public static void enableSoftwareLayer(View v) {
    if (CompatUtils.supportsLayerType()) {
      try {
        if (layerTypeMethod == null) {
          layerTypeMethod = View.class.getMethod("setLayerType", int.class, Paint.class);
        }
        layerTypeMethod.invoke(v, View.LAYER_TYPE_SOFTWARE, null);
      } catch (Throwable th) {
        // ignore
      }
    }
  }

  /**
   * Builds a pooled Message aimed at h. obj and the data Bundle are set only when non-null, so a
   * null argument leaves the pooled defaults in place.
   */
  public static Message obtainMessage(Handler h, int what, Bundle data, Object object) {
    Message msg = Message.obtain(h, what);
    if (object != null) {
      msg.obj = object;
    }
    if (data != null) {
      msg.setData(data);
    }
    return msg;
  }

  public static boolean isActivityFinishing(Context c) {
    // A null context counts as finishing, so callers can treat a missing context like a dying
    // activity; a context that is not an activity is never finishing.
    return c == null || c instanceof Activity && ((Activity) c).isFinishing();
  }

  public static void logError(Throwable th) {
    Log.e("Launcher.Error", "Unexpected error!", th);
  }

  public static String getLocaleString(Context c) {
    return c.getResources().getConfiguration().locale.toString();
  }

  public static String getLocaleCountry(Context c) {
    return c.getResources().getConfiguration().locale.getCountry();
  }

  public static String getLocaleLanguage(Context c) {
    return c.getResources().getConfiguration().locale.getLanguage();
  }

  public static boolean isChineseLocale(Context context) {
    // Matches any locale whose string form starts with "zh", such as "zh_CN" or "zh_TW".
    return getLocaleString(context).startsWith("zh");
  }

  public static void startLauncher(Context c, boolean newTask) {
    // Goes through the application context and passes 17 as the "flag" extra when newTask is true,
    // otherwise 2.
    startLauncherWithFlag(c.getApplicationContext(), newTask ? 17 : 2);
  }

  /**
   * Starts Launcher with CLEAR_TOP plus NEW_TASK, so an existing instance is brought forward;
   * NEW_TASK also allows a start from a non-activity context. The flag extra is added only when
   * non-null.
   */
  public static void startLauncherWithFlag(Context c, Integer flag) {
    Intent i = new Intent(c, Launcher.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (flag != null) {
      i.putExtra("flag", flag);
    }

    c.startActivity(i);
  }

  /**
   * flagEx is attached only together with a non-null flag; a null flag drops both extras.
   */
  public static void startLauncherWithFlags(Context c, Integer flag, Integer flagEx) {
    Intent i = new Intent(c, Launcher.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (flag != null) {
      i.putExtra("flag", flag);
      if (flagEx != null) {
        i.putExtra("flag_ex", flagEx);
      }
    }

    c.startActivity(i);
  }

  public static void restartLauncher(Context c) {
    startLauncher(c.getApplicationContext(), false);
  }

  /**
   * Uses the modification time of the APK at sourceDir; File.lastModified returns 0 when the file
   * is missing or unreadable.
   */
  public static long getApkLastModified(ResolveInfo appInfo) {
    ApplicationInfo info = appInfo.activityInfo.applicationInfo;
    String apkPath = info.sourceDir;
    File apkFile = new File(apkPath);
    return apkFile.lastModified();
  }

  public static int isExternalResolve(ResolveInfo info) {
    return isExternalApp(info.activityInfo);
  }

  /**
   * Returns 1 when the app is flagged as installed on external storage or its APK path starts with
   * /mnt/asec/, otherwise 0. Any exception, such as a null applicationInfo or sourceDir, also
   * yields 0.
   */
  public static int isExternalApp(ActivityInfo appInfo) {
    // check is external application
    try {
      boolean isExternalApp = (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
      if (!isExternalApp) {
        isExternalApp = appInfo.applicationInfo.sourceDir.startsWith("/mnt/asec/");
      }
      return isExternalApp ? 1 : 0;
    } catch (Exception e) {
      return 0;
    }
  }

  public static void showConfirmDialog(Context c) {
    DialogUtils.showAlert(c, c.getString(R.string.lp), c.getString(R.string.lo),
        c.getString(R.string.ok), new DismissClickListener());
  }

  /**
   * States that count as available: mounted read-write or mounted read-only.
   */
  private static final Set<String> mountedStates = new HashSet<String>();

  /**
   * Only the read-write mounted state counts as writable.
   */
  private static final Set<String> mountedOnlyStates = new HashSet<String>();

  static {
    mountedStates.add(Environment.MEDIA_MOUNTED);
    mountedStates.add(Environment.MEDIA_MOUNTED_READ_ONLY);

    mountedOnlyStates.add(Environment.MEDIA_MOUNTED);
  }

  /**
   * True for both mounted states, so read-only media passes here but fails isMediaWritable.
   */
  public static boolean isMediaAvailable() {
    String state = AccountUtils.getStorageState();
    return mountedStates.contains(state);
  }

  public static boolean isMediaWritable() {
    String state = AccountUtils.getStorageState();
    return mountedOnlyStates.contains(state);
  }

  /**
   * Walks every home-category activity and returns the first one whose package has a
   * preferred-activity filter with both MAIN and HOME, meaning a default the user has chosen.
   * Returns null when no package has such a preference.
   */
  public static ResolveInfo getDefaultHomeActivity(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent home = new Intent(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(home, 0);

    ResolveInfo defaultResolveInfo = null;
    // Both lists are reused across packages and cleared before each call, because
    // getPreferredActivities appends to them.
    List<IntentFilter> filters = new ArrayList<IntentFilter>();
    List<ComponentName> activities = new ArrayList<ComponentName>();
    for (ResolveInfo resolveInfo : resolveInfos) {
      filters.clear();
      activities.clear();
      pm.getPreferredActivities(filters, activities, resolveInfo.activityInfo.packageName);
      for (IntentFilter filterIter : filters) {
        if (filterIter.hasAction(Intent.ACTION_MAIN) && filterIter.hasCategory(
            Intent.CATEGORY_HOME)) {
          defaultResolveInfo = resolveInfo;
          break;
        }
      }

      if (defaultResolveInfo != null) {
        break;
      }
    }
    return defaultResolveInfo;
  }

  /**
   * Resolves the activities that can view the fixed search URL. A single candidate is returned
   * directly; otherwise the first one with a preferred VIEW plus BROWSABLE filter wins, and null
   * means no default is set.
   */
  public static ResolveInfo getDefaultBrowser(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent browser = new Intent(Intent.ACTION_VIEW);
    browser.addCategory(Intent.CATEGORY_DEFAULT);
    browser.addCategory(Intent.CATEGORY_BROWSABLE);
    browser.setData(Uri.parse(getDefaultSearchUrl(context)));
    List<ResolveInfo> resolveInfos = queryUniqueActivities(context, browser);
    if (resolveInfos == null) {
      return null;
    }
    if (resolveInfos.size() == 1) {
      return resolveInfos.get(0);
    }

    ResolveInfo defaultResolveInfo = null;
    List<IntentFilter> filters = new ArrayList<IntentFilter>();
    List<ComponentName> activities = new ArrayList<ComponentName>();
    for (ResolveInfo resolveInfo : resolveInfos) {
      filters.clear();
      activities.clear();
      pm.getPreferredActivities(filters, activities, resolveInfo.activityInfo.packageName);
      for (IntentFilter filterIter : filters) {
        if (filterIter.hasAction(Intent.ACTION_VIEW) && filterIter.hasCategory(
            Intent.CATEGORY_BROWSABLE)) {
          defaultResolveInfo = resolveInfo;
          break;
        }
      }

      if (defaultResolveInfo != null) {
        break;
      }
    }
    return defaultResolveInfo;
  }

  /**
   * The context is not used; the same fixed URL is always returned.
   */
  public static String getDefaultSearchUrl(Context c) {
    return "http://www.google.com/m";
  }

  /**
   * Keeps one ResolveInfo per package, the one with the highest priority; on equal priority the
   * first one seen stays. The result follows HashMap iteration order rather than query order, and
   * it is null only when the query itself returns null.
   */
  public static List<ResolveInfo> queryUniqueActivities(Context context, Intent intent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    List<ResolveInfo> result = null;
    if (activities != null) {
      final Map<String, ResolveInfo> packageMap = new HashMap<String, ResolveInfo>(activities.size());
      for (ResolveInfo info : activities) {
        // For ACTION_DIAL, the contacts app's non-phone activity is dropped when CompatUtils asks
        // for it, so it never appears as a dialer choice.
        if (Intent.ACTION_DIAL.equals(intent.getAction()) && CompatUtils.hideNonPhoneActivity()
            && "com.android.contacts".equals(info.activityInfo.packageName)
            && "com.android.contacts.activities.NonPhoneActivity".equals(info.activityInfo.name)) {
          continue;
        }
        String packageName = info.activityInfo.packageName;
        ResolveInfo previousInfo = packageMap.get(packageName);
        if (previousInfo == null) {
          packageMap.put(packageName, info);
        } else if (previousInfo.priority < info.priority) {
          packageMap.put(packageName, info);
        }
      }

      result = new ArrayList<ResolveInfo>(packageMap.size());
      for (ResolveInfo info : packageMap.values()) {
        result.add(info);
      }
    }
    return result;
  }

  /**
   * Lists the package name of every home-capable activity in query order; a package with two home
   * activities appears twice. Never returns null.
   */
  public static List<String> getHomePackageNames(Context c) {
    PackageManager pm = c.getPackageManager();
    Intent home = new Intent(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(home, 0);
    List<String> packageNames = new ArrayList<String>();
    if (resolveInfos != null) {
      for (ResolveInfo resolveInfo : resolveInfos) {
        packageNames.add(resolveInfo.activityInfo.packageName);
      }
    }
    return packageNames;
  }

  public static int[] parseSize(String sizeString) {
    // Splits at the first "x": "480x800" gives {480, 800}. A string without "x" returns null,
    // while halves that are not numbers throw NumberFormatException to the caller.
    int sep = sizeString.indexOf("x");
    if (sep < 0) {
      return null;
    }

    String width = sizeString.substring(0, sep);
    String height = sizeString.substring(sep + 1);
    int[] desiredSize = new int[2];
    desiredSize[0] = Integer.parseInt(width);
    desiredSize[1] = Integer.parseInt(height);
    return desiredSize;
  }

  /**
   * Reads a whole asset as a string, from this app or from another installed package. A missing
   * package or file returns null, and the stream is closed in every case.
   */
  public static String readAssetText(Context context, String packageName, String fileName) {
    InputStream i = null;
    try {
      AssetManager am = getAssetManager(context, packageName);
      i = am.open(fileName);
      return IoUtils.readString(i);
    } catch (PackageManager.NameNotFoundException e) {
    } catch (IOException e) {
    } finally {
      IoUtils.closeQuietly(i);
    }
    return null;
  }

  public static AssetManager getAssetManager(Context context, String packageName)
      throws PackageManager.NameNotFoundException {
    // A null package name means this app's own assets; otherwise a package context is created,
    // which throws NameNotFoundException when the package is absent.
    return packageName == null ? context.getAssets()
        : context.createPackageContext(packageName, 0).getAssets();
  }

  /**
   * Uses binary units with strict thresholds. For example, 1536 bytes gives 1536/1024 = 1.5,
   * printed as "1.5K" with decimalFormat, while exactly 1024 stays "1024B". A null formatter
   * always prints raw bytes.
   */
  public static String formatSize(long size, DecimalFormat formatter) {
    if (formatter == null) {
      return size + "B";
    } else if (size > 1024 * 1024 * 1024) {
      final float gb = size / (float) (1024 * 1024 * 1024);
      return formatter.format(gb) + "G";
    } else if (size > 1024 * 1024) {
      final float mb = size / (float) (1024 * 1024);
      return formatter.format(mb) + "M";
    } else if (size > 1024) {
      final float kb = size / (float) (1024);
      return formatter.format(kb) + "K";
    } else {
      return size + "B";
    }
  }

  public static boolean isTopActivity(Context context, Class<?> cls) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Expects getRunningTasks(1) to return at least one task; an empty list throws
    // IndexOutOfBoundsException here.
    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
    return cn.getClassName().equals(cls.getName());
  }

  public static ComponentName getTopActivity(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    return am.getRunningTasks(1).get(0).topActivity;
  }

  /**
   * "a.b.c" gives "c"; a string without dots is returned whole.
   */
  public static String getLastSegment(String pkg) {
    String[] segs = pkg.split("\\.");
    return segs[segs.length - 1];
  }

  public static boolean isThemePackage(String pkg) {
    return pkg.startsWith("com.norbelor.launcher.theme.") || pkg.startsWith("com.norbelor.scene3d");
  }

  public static boolean isSupportedPackage(String pkg, int sdkVer) {
    // A positive sdkVer above SdkFlags.sdkVersion is accepted outright; otherwise the package must
    // pass isLauncherPackage.
    if (sdkVer > 0) {
      if (sdkVer > SdkFlags.sdkVersion) {
        return true;
      }
    }
    return isLauncherPackage(pkg);
  }

  /**
   * Accepts the app's own package name or any package that starts with the fixed font prefix.
   */
  public static boolean isLauncherPackage(String pkg) {
    return "launcher.samsung.galaxy.s7.edge.s8.theme".equals(pkg)
        || pkg.startsWith("com.monotype.android.font.com.hola.launcher.font.");
  }

  public static boolean isLdpi() {
    return DisplayMetrics.DENSITY_DEVICE == DisplayMetrics.DENSITY_LOW;
  }

  public static boolean isMdpi() {
    return DisplayMetrics.DENSITY_DEVICE == DisplayMetrics.DENSITY_MEDIUM;
  }

  /**
   * Only medium-density devices can qualify, and the shorter side of the default display must be
   * at least 600 pixels, so 800x1280 qualifies but 480x800 does not.
   */
  public static boolean isLargeTablet(Context context) {
    if (DisplayMetrics.DENSITY_DEVICE != DisplayMetrics.DENSITY_MEDIUM) {
      return false;
    }

    Display d = DisplayUtils.getDefaultDisplay2(context);
    int w = Math.min(d.getWidth(), d.getHeight());
    return w >= 600;
  }

  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  public static boolean objectsEqual(Object obj1, Object obj2) {
    if (obj1 == null) {
      return obj2 == null;
    }
    return obj1.equals(obj2);
  }

  @SuppressWarnings("unchecked")
  public static Object getFieldValue(Object target, Class cls, String name) {
    Object value = null;
    Field field = null;
    Boolean accessible = null;
    try {
      field = cls.getDeclaredField(name);
      accessible = field.isAccessible();
      field.setAccessible(true);
      value = field.get(target);
    } catch (Throwable e) {
    } finally {
      if (field != null && accessible != null) {
        field.setAccessible(accessible);
      }
    }
    return value;
  }

  @SuppressWarnings("unchecked")
  public static boolean setFieldValue(Object target, Class cls, String name, Object value) {
    Boolean result = true;
    Field field = null;
    Boolean accessible = null;
    try {
      field = cls.getDeclaredField(name);
      accessible = field.isAccessible();
      field.setAccessible(true);
      field.set(target, value);
    } catch (Throwable e) {
      result = false;
    } finally {
      if (field != null && accessible != null) {
        field.setAccessible(accessible);
      }
    }
    return result.booleanValue();
  }

  public static boolean isPortraitMode(Context context) {
    return isPortraitConfig(context.getResources().getConfiguration());
  }

  /**
   * A null configuration counts as portrait, and so does any orientation other than landscape,
   * including undefined.
   */
  public static boolean isPortraitConfig(Configuration config) {
    if (config == null) {
      return true;
    }

    return Configuration.ORIENTATION_LANDSCAPE != config.orientation;
  }

  public static Drawable getDrawable(Context context, int resourceId) {
    return loadDrawable(context, context.getResources(), resourceId, true);
  }

  /**
   * Starts the retry chain at count 0; tryAgain turns on the mdpi upscaling path.
   */
  public static Drawable loadDrawable(Context context, Resources res, int resourceId, boolean tryAgain) {
    return loadDrawableWithRetry(context, res, resourceId, tryAgain, 0);
  }

  /**
   * Loads the drawable normally. On mdpi devices with tryAgain set, a resource that is not a
   * nine-patch is decoded again at 1.5x density on large screens or 2x on xlarge screens, while
   * smaller screens get the plain drawable. Errors other than NotFoundException retry up to twice
   * more, and the retries decode with low-memory options.
   */
  private static Drawable loadDrawableWithRetry(Context context, Resources res, int resourceId,
      boolean tryAgain, int retryCount) {
    Drawable drawable = null;
    // Saved so the finally block can restore the shared Resources density, which this method
    // changes for a moment to make the decoder scale.
    final float originalDensity = res.getDisplayMetrics().density;
    try {
      drawable = res.getDrawable(resourceId);
      if (tryAgain && !(drawable instanceof NinePatchDrawable)) {
        if (isMdpi()) {
          // scale up by screen size on mdpi devices
          int screenSize = context.getResources().getConfiguration().screenLayout
              & Configuration.SCREENLAYOUT_SIZE_MASK;
          float density = 1;
          if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            density = 2;
          } else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            density = 1.5f;
          }

          if (density <= 1) {
            return drawable;
          }

          final BitmapFactory.Options options;
          if (retryCount > 0) {
            options = BitmapUtils.applyLowMemoryOptions(null);
          } else {
            options = new BitmapFactory.Options();
          }
          // For xlarge screens the target density is 160 * 2 = 320, so a 48px mdpi bitmap decodes
          // at 96px.
          options.inTargetDensity = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
          // The Resources density is changed together with the options; the finally block puts it
          // back, also after the early returns.
          res.getDisplayMetrics().density = density;
          res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
          Bitmap b = BitmapFactory.decodeResource(res, resourceId, options);
          // A failed scaled decode returns null rather than the unscaled drawable loaded earlier.
          if (b != null) {
            BitmapDrawable d = new BitmapDrawable(res, b);
            d.setTargetDensity(options.inTargetDensity);
            return d;
          } else {
            return null;
          }
        }
      }
    } catch (Resources.NotFoundException e) {
      drawable = null;
    } catch (Throwable th) {
      // Retry counts 0 and 1 recurse, so at most three attempts are made in total.
      if (retryCount < 2) {
        drawable = loadDrawableWithRetry(context, res, resourceId, tryAgain, retryCount + 1);
      } else {
        drawable = null;
      }
    } finally {
      res.getDisplayMetrics().density = originalDensity;
      res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
    }
    return drawable;
  }

  /**
   * Decodes an image file as if its pixels were at the current theme's density, falling back to
   * hdpi for densities it does not recognise. It scales to the device density, or to hdpi on large
   * tablets when hdpi is requested, and returns null when decoding fails or throws.
   */
  public static Drawable loadDrawableFromFile(Context context, String filePath, boolean hdpi) {
    BitmapFactory.Options outOptions = new BitmapFactory.Options();
    // source density depends on current theme
    outOptions.inDensity = Theme.getDensity(context);
    if (outOptions.inDensity != DisplayMetrics.DENSITY_LOW
        && outOptions.inDensity != DisplayMetrics.DENSITY_MEDIUM
        && outOptions.inDensity != DisplayMetrics.DENSITY_HIGH
        && outOptions.inDensity != DisplayMetrics.DENSITY_XHIGH) {
      // use hdpi as default
      outOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
    }

    if (hdpi && LocaleUtils.isLargeTablet(context)) {
      // for large tablet, force to use high density
      outOptions.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
    } else {
      // for other devices, use target density depend on system device density
      outOptions.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
    }

    try {
      Bitmap bitmap = BitmapFactory.decodeFile(filePath, outOptions);
      if (bitmap != null) {
        return new BitmapDrawable(context.getResources(), bitmap);
      }
    } catch (Throwable th) {
      // ignored
    }
    return null;
  }

  public static void clearViewAnimation(View view) {
    // The reset is guarded because it can throw; clearAnimation runs in either case.
    try {
      if (view.getAnimation() != null) {
        view.getAnimation().reset();
      }
    } catch (Throwable t) {
      // ignored
    }
    view.clearAnimation();
  }

  /**
   * Calls cancel where the runtime has it. If the method is missing, the listener read from the
   * private mListener field gets onAnimationEnd directly, so end callbacks still fire.
   */
  public static void cancelAnimation(Animation anim) {
    if (anim != null) {
      try {
        anim.cancel();
      } catch (NoSuchMethodError e) {
        try {
          Animation.AnimationListener al = (Animation.AnimationListener) LocaleUtils
              .getFieldValue(anim, Animation.class, "mListener");
          if (al != null) {
            al.onAnimationEnd(anim);
          }
        } catch (Throwable th) {
          // ignored
        }
      }
    }
  }

  /**
   * Lets the screen rotate when the preference allows it and locks it to portrait otherwise. The
   * requested orientation is written only when it differs from the current request.
   */
  public static void updateOrientation(Activity activity) {
    int orientation = activity.getRequestedOrientation();
    if (LauncherPrefs.isRotationEnabled(activity)) {
      if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
    } else {
      if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  /**
   * The kill happens on a new LauncherKiller thread, which ends by killing this process too, so
   * code that runs after this call may not get to finish.
   */
  public static void killOtherProcesses(Context context) {
    new LauncherKiller(context).start();
  }

  /**
   * Scales the offset from the origin ox and adds 0.5 so that a later int cast rounds: x=10, ox=0,
   * scale=2 gives 0.5 + 5 = 5.5, which truncates to 5.
   */
  public static float dividePosition(float x, float ox, float scale) {
    return 0.5f + (x - ox) / scale + ox;
  }

  /**
   * Counterpart of dividePosition: x=10, ox=0, scale=2 gives 20.5, which truncates to 20.
   */
  public static float multiplyPosition(float x, float ox, float scale) {
    return 0.5f + (x - ox) * scale + ox;
  }

  public static String getLocaleTag(Context context) {
    return AppInfo4.getLocaleTag(context);
  }

  static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  /**
   * Always emits eight lowercase hex digits, building the string from the low nibble up, so 255
   * gives "000000ff" and -1 gives "ffffffff".
   */
  public static String toHexString(int i) {
    String result = "";
    for (int j = 0; j < 8; ++j) {
      result = toHexChar((byte) (i & 0xF)) + result;
      i = i >>> 4;
    }
    return result;
  }

  /**
   * Values outside 0..15 give '?'.
   */
  public static char toHexChar(byte i) {
    if (i < 0 || i > 15) {
      return '?';
    }
    return HEX_DIGITS[i];
  }

  /**
   * Runs FNV-1a over the UTF-16 chars, then extra shift-add and shift-xor rounds to spread the
   * bits. Overflow wraps silently, and an empty string puts just the seed through the mixing
   * rounds.
   */
  public static int hashString(String str) {
    // FNV-1a
    int hash = 0x811c9dc5;

    for (int i = 0; i < str.length(); ++i) {
      hash = (hash ^ str.charAt(i)) * 0x01000193;
    }

    // (hash << 13) + hash equals hash * 8193, modulo 2^32.
    int h = (hash << 13) + hash;
    h ^= h >> 7;
    h += (h << 3);
    h ^= h >> 17;
    h += (h << 5);

    return h;
  }

  /**
   * Little-endian: {1, 0, 0, 0} gives 1 and {0, 1, 0, 0} gives 256. The array must hold at least
   * four bytes, and masking with 0xFF keeps negative bytes from sign-extending.
   */
  public static int bytesToInt(byte[] bytes) {
    return (bytes[0] & 0xFF)
        | ((bytes[1] & 0xFF) << 8)
        | ((bytes[2] & 0xFF) << 16)
        | ((bytes[3] & 0xFF) << 24);
  }

  /**
   * Null passes through. Every Java runtime supports UTF-8, so in practice the raw-string fallback
   * is not reached.
   */
  public static String urlEncode(String s) {
    if (s == null) {
      return null;
    }
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  /**
   * Opens the system app-info screen for the package through a package: URI. No flags are added,
   * so the caller's context decides which task the screen joins.
   */
  public static void openAppDetails(Context context, String packageName) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", packageName, null));
    context.startActivity(intent);
  }

  /**
   * Tries ".jpg", then ".png", then ".jpeg", and returns the first that decodes; null when none
   * exist.
   */
  public static Bitmap loadBitmapWithExtension(Context context, String packageName, String resName, int desiredWidth, int desiredHeight) {
    Bitmap bitmap = loadBitmapFromAssets(context, packageName, resName + ".jpg", desiredWidth, desiredHeight);
    if (bitmap == null) {
      bitmap = loadBitmapFromAssets(context, packageName, resName + ".png", desiredWidth, desiredHeight);
      if (bitmap == null) {
        bitmap = loadBitmapFromAssets(context, packageName, resName + ".jpeg", desiredWidth, desiredHeight);
      }
    }
    return bitmap;
  }

  /**
   * A non-negative width and height ask for a scaled decode, and a negative value in either
   * decodes at full size. A missing package or asset returns null, and the stream is always
   * closed.
   */
  public static Bitmap loadBitmapFromAssets(Context context, String packageName, String resName, int desiredWidth, int desiredHeight) {
    InputStream is = null;
    Bitmap bitmap = null;
    try {
      is = getAssetManager(context, packageName).open(resName);
      if (desiredWidth >= 0 && desiredHeight >= 0) {
        bitmap = BitmapUtils.decodeStreamScaled(is, desiredWidth, desiredHeight, true);
      } else {
        bitmap = BitmapUtils.decodeStream(is, true);
      }
    } catch (PackageManager.NameNotFoundException e) {
    } catch (IOException e) {
    } finally {
      IoUtils.closeQuietly(is);
    }
    return bitmap;
  }

  public static boolean isSpecialView(View v) {
    return v instanceof CellView;
  }

  /**
   * Setting a background drawable can replace the view's padding with the drawable's own, so the
   * padding is read first and written back to keep the layout unchanged.
   */
  public static void setBackgroundKeepPadding(View view, Drawable bg) {
    int paddingLeft = view.getPaddingLeft();
    int paddingTop = view.getPaddingTop();
    int paddingRight = view.getPaddingRight();
    int paddingBottom = view.getPaddingBottom();
    view.setBackgroundDrawable(bg);
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  /**
   * Returns true when the app is busy or the workspace is locked. It also returns true for a
   * Launcher that is dragging, is not showing its workspace, or has a workspace that is moving a
   * page or in edit mode. It returns false while restoring, for a visible idle workspace, and for
   * any context that is not a Launcher.
   */
  public static boolean isWorkspaceReady(Context context) {
    if (AppFlags.busy || Workspace.isLocked) {
      return true;
    }
    if (context instanceof Launcher) {
      Launcher launcher = (Launcher) context;
      if (launcher.isRestoring()) {
        return false;
      }
      if (!launcher.isDragging() && launcher.isWorkspaceVisible() && (launcher.getWorkspace() == null
          || (!launcher.getWorkspace().isPageMoving() && !launcher.getWorkspace().isInEditMode()))) {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Appends the width parameter with "&" when the URL already has a query: "a?b=1" becomes
   * "a?b=1&w=320", and "a" becomes "a?w=320". The context is not used.
   */
  public static String appendWidthParameter(Context context, String url, int specWidth) {
    StringBuilder builder = new StringBuilder(url);
    if (url.contains("?")) {
      builder.append("&");
    } else {
      builder.append("?");
    }
    builder.append("w=").append(specWidth);
    return builder.toString();
  }

  /**
   * This wrapper and the other popup wrappers below swallow every Throwable, so failures from the
   * window system never reach the caller.
   */
  public static void dismissPopup(PopupWindow popup) {
    try {
      if (popup != null && popup.isShowing()) {
        popup.dismiss();
      }
    } catch (Throwable th) {
      // for safety
    }
  }

  public static void showPopupAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
    try {
      popup.showAtLocation(parent, gravity, x, y);
    } catch (Throwable th) {
      // for safety
    }
  }

  public static void showPopupAsDropDown(PopupWindow popup, View anchor, int x, int y) {
    try {
      popup.showAsDropDown(anchor, x, y);
    } catch (Throwable th) {
      // for safety
    }
  }

  public static void updatePopup(PopupWindow popup, int w, int h) {
    try {
      popup.update(w, h);
    } catch (Throwable th) {
      // for safety
    }
  }

  /**
   * True only on the main looper's thread; a worker thread without a looper has a null myLooper,
   * which gives false.
   */
  public static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  /**
   * Replaces only the alpha byte: withAlpha(0x12345678, 0x80) gives 0x80345678. newAlpha is masked
   * to 0..255 first.
   */
  public static int withAlpha(int color, int newAlpha) {
    return ((newAlpha & 0xFF) << 24) | (0x00FFFFFF & color);
  }

  public static boolean isNullOrEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  /**
   * Only a request to the VM; any failure is ignored.
   */
  public static void runGc() {
    try {
      Runtime.getRuntime().gc();
    } catch (Throwable th) {
      // ignore
    }
  }

  @SuppressWarnings("deprecation")
  public static Set<String> getRunningPackages(Context context, int maxCount) {
    try {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // Get package names of recently running apps.
        List<ActivityManager.RecentTaskInfo> recentInfos = am.getRecentTasks(
            maxCount, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (recentInfos != null) {
          Set<String> runningPackages = new HashSet<String>(recentInfos.size());
          for (ActivityManager.RecentTaskInfo info : recentInfos) {
            if (runningPackages.size() > maxCount) {
              break;
            }
            try {
              // A task without an explicit component is skipped, and so is a task whose base
              // intent throws.
              ComponentName intent = info.baseIntent.getComponent();
              if (intent != null) {
                runningPackages.add(intent.getPackageName());
              }
            } catch (Throwable th) {
              continue;
            }
          }

          return runningPackages;
        }
      } else {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
          Set<String> runningPackages = new HashSet<String>(processes.size());
          for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (runningPackages.size() > maxCount) {
              break;
            }
            String[] packageNames = process.pkgList;
            // One process can bring several packages, so the set can grow by more than one per
            // process.
            for (String packageName : packageNames) {
              runningPackages.add(packageName);
            }
          }

          return runningPackages;
        }
      }
    } catch (Throwable th) {
      // ignore
    }

    return Collections.emptySet();
  }

  /**
   * Adds NEW_TASK for contexts that are not activities, since those need it to start an activity.
   * Any failure, including no matching activity, returns false instead of throwing.
   */
  public static boolean startActivitySafely(Context context, Intent intent) {
    try {
      if (!(context instanceof Activity)) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
      }
      context.startActivity(intent);
      return true;
    } catch (Throwable th) {
      // ignore
    }
    return false;
  }

  /**
   * Result-returning version of startActivitySafely; any failure to start returns false.
   */
  public static boolean startActivityForResultSafely(Activity context, Intent intent, int requestCode) {
    try {
      if (!(context instanceof Activity)) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
      }
      context.startActivityForResult(intent, requestCode);
      return true;
    } catch (Throwable th) {
      // ignore
    }
    return false;
  }

  /**
   * Returns null when the service is missing, the device has no vibrator, or the lookup throws, so
   * vibrate does nothing in those cases.
   */
  public static Vibrator getVibrator(Context context) {
    try {
      Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null && vibrator.hasVibrator()) {
        return vibrator;
      }
    } catch (Throwable e) {
    }
    return null;
  }

  public static void vibrate(Context context, long duration) {
    Vibrator vibrator = getVibrator(context);
    if (vibrator != null) {
      vibrator.vibrate(duration);
    }
  }

  /**
   * Reads the system haptic feedback setting; an unset or unreadable setting counts as disabled.
   */
  public static boolean isHapticFeedbackEnabled(Context context) {
    try {
      int hapticFeedbackEnabled = Settings.System.getInt(
          context.getApplicationContext().getContentResolver(),
          Settings.System.HAPTIC_FEEDBACK_ENABLED,
          0);
      return hapticFeedbackEnabled != 0;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Accepts "ll", "ll_CC", "ll_CC_variant" and "ll__variant". For example, "en" gives language en,
   * "en_US" gives en/US, and "en__POSIX" gives en with variant POSIX. Lengths 3, 4 and 6 are
   * rejected, as are language letters that are not lowercase and country letters that are not
   * uppercase; null returns null.
   */
  public static Locale parseLocale(String localeName) {
    Locale locale;
    if (localeName == null) {
      locale = null;
    } else {
      int len = localeName.length();
      if (len != 2 && len != 5 && len < 7) {
        throw new IllegalArgumentException("Invalid locale format: " + localeName);
      }
      final char ch0 = localeName.charAt(0);
      final char ch1 = localeName.charAt(1);
      if (ch0 < 'a' || ch0 > 'z' || ch1 < 'a' || ch1 > 'z') {
        throw new IllegalArgumentException("Invalid locale format: " + localeName);
      }
      if (len == 2) {
        locale = new Locale(localeName, "");
      } else {
        if (localeName.charAt(2) != '_') {
          throw new IllegalArgumentException("Invalid locale format: " + localeName);
        }
        final char ch3 = localeName.charAt(3);
        // A second underscore straight after the language means there is no country, only a
        // variant.
        if (ch3 == '_') {
          locale = new Locale(localeName.substring(0, 2), "", localeName.substring(4));
        } else {
          final char ch4 = localeName.charAt(4);
          if (ch3 < 'A' || ch3 > 'Z' || ch4 < 'A' || ch4 > 'Z') {
            throw new IllegalArgumentException("Invalid locale format: " + localeName);
          }
          if (len == 5) {
            locale = new Locale(localeName.substring(0, 2), localeName.substring(3, 5));
          } else {
            if (localeName.charAt(5) != '_') {
              throw new IllegalArgumentException("Invalid locale format: " + localeName);
            }
            locale = new Locale(localeName.substring(0, 2), localeName.substring(3, 5),
                localeName.substring(6));
          }
        }
      }
    }
    return locale;
  }

  /**
   * Makes the status and navigation bars translucent according to preferences. It first tries to
   * set a transparent bar colour through reflection and falls back to the translucent window flags
   * when that is unsupported or fails. It also stores the bar heights in shared static fields.
   */
  public static void setupTranslucentWindow(Activity activity) {
    if (LauncherPrefs.isTranslucentStatus()) {
      boolean translucentStatus = false;
      if (CompatUtils.supportsBarColor() && CompatUtils.isBarColorEnabled()) {
        try {
          Method m = ReflectUtils.findMethod(activity.getWindow().getClass(),
              CompatUtils.getReflectionScope(), "setStatusBarColor", new Class[]{Integer.TYPE});
          if (m != null) {
            // Colour 0 is fully transparent.
            m.invoke(activity.getWindow(), 0);
            translucentStatus = true;
          }
        } catch (Throwable th) {
          Log.e("Launcher.Global", "Failed to translucent activity.", th);
        }
      }
      if (!translucentStatus) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    if (LauncherPrefs.isTranslucentNavigation()) {
      // The height is stored before the colour attempt, so it is set whichever path runs.
      AppFlags.navBarHeight = StatusBarUtils.getNavigationBarHeight(activity);
      boolean translucentNavigation = false;
      if (CompatUtils.supportsBarColor() && CompatUtils.isBarColorEnabled()) {
        try {
          Method m = ReflectUtils.findMethod(activity.getWindow().getClass(),
              CompatUtils.getReflectionScope(), "setNavigationBarColor", new Class[]{Integer.TYPE});
          if (m != null) {
            // A bar colour is only drawn when the window draws system bar backgrounds, so the flag
            // is added before the colour is set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            DrawingCacheHelper.addSystemUiFlags(activity.getWindow().getDecorView(), 512);
            m.invoke(activity.getWindow(), 0);
            translucentNavigation = true;
          }
        } catch (Throwable th) {
          Log.e("Launcher.Global", "Failed to translucent activity.", th);
        }
      }
      if (!translucentNavigation) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
    }

    if (LauncherPrefs.isLayoutNoLimits()) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // The status bar height is needed whenever content can extend under the status bar.
    if (LauncherPrefs.isTranslucentStatus() || LauncherPrefs.isLayoutNoLimits()) {
      AppConfig4.statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
    }
  }

  /**
   * When a transparent decor background cannot be set and the status bar is not translucent, a
   * SystemBarTinter is attached to the decor view. System UI settings are then applied in every
   * case.
   */
  public static void setupSystemBars(Activity activity) {
    if (!SystemUiUtils.setTransparentBackground(activity.getWindow().getDecorView())) {
      if (!LauncherPrefs.isTranslucentStatus()) {
        new SystemBarTinter(activity, activity.getWindow().getDecorView());
      }
    }
    SystemUiUtils.applySystemUi(activity);
  }

  /**
   * Finds this process's name by matching its pid among the running processes; null when no match
   * is found or the lookup throws.
   */
  public static String getCurrentProcessName(Context context) {
    try {
      int pid = android.os.Process.myPid();
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
        if (pi.pid == pid) {
          return pi.processName;
        }
      }
    } catch (Throwable th) {
      // ignore
    }
    return null;
  }

  /**
   * During scrolling, animation or dragging the invalidate is put off to a ViewInvalidator that
   * checks again every 100 ms; otherwise it happens at once. Null views are ignored.
   */
  public static void invalidateViewSafely(View v) {
    if (v != null) {
      if (AppFlags.isScrolling || AppFlags.isAnimating || AppFlags.isDragging) {
        // post invalidate message later
        v.postDelayed(new ViewInvalidator(v), 100);
      } else {
        v.invalidate();
      }
    }
  }

  /**
   * Months count from zero: 0 gives "Jan" and 11 gives "Dec"; any other value returns null.
   */
  public static String getMonthAbbrev(int month) {
    switch (month) {
      case 0:
        return "Jan";
      case 1:
        return "Feb";
      case 2:
        return "Mar";
      case 3:
        return "Apr";
      case 4:
        return "May";
      case 5:
        return "Jun";
      case 6:
        return "Jul";
      case 7:
        return "Aug";
      case 8:
        return "Sep";
      case 9:
        return "Oct";
      case 10:
        return "Nov";
      case 11:
        return "Dec";
    }
    return null;
  }
}
