/*
 * Holds launcher settings as lazily loaded static caches over the default SharedPreferences, plus
 * the task-manager allow list and three notification helpers. Most getters read a preference once
 * into a boxed field, where null means not loaded yet, and later calls return the cached value.
 * Setters that take a Context commit the preference and update the cache. The Context-free
 * overloads change only memory, so those changes are lost when the process restarts and the stored
 * value is read again. setLayoutType and resetLayout clear the layout caches to force a reload,
 * and most methods synchronize on the class so the caches share one lock.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Covers deprecated APIs used below, such as PreferenceManager.getDefaultSharedPreferences and the
 * NotificationCompat.Builder(Context) constructor.
 */
@SuppressWarnings("deprecation")
public class DeviceFlags2 {
  /**
   * Each boxed cache below uses null to mean the preference has not been read yet; its getter
   * fills it on the first call.
   */
  private static Integer layoutType;
  private static int[] customLayout; // contains 2 elements
  private static Integer defaultLayoutRes;
  /**
   * Null until refreshTaskWhiteList has run once; getTaskWhiteList uses it to decide whether to
   * load.
   */
  private static Boolean taskWhiteListLoaded;
  private static Boolean lockHomeScreen;
  private static Boolean hideDockbarLabel;
  private static Boolean newUserFlag;
  private static Boolean loopHomeScreen;
  private static Boolean autoCategory;
  private static Boolean autoArrange;
  private static Boolean showIconHd;
  private static Boolean hideAppsPassEnable;
  private static Boolean hideAppsShowInAllApps;
  private static Boolean hideAppsShowInSearch;
  private static Boolean notificationSms;
  private static Boolean notificationCall;
  private static Boolean blurFolderBg;
  private static Boolean dailyWallpaper;
  private static Boolean searchBarClinged;
  private static Boolean showSearchToolbar;
  /**
   * Cached as 1 or 0 rather than as a boolean.
   */
  private static Integer workspaceFunctionalScreen;
  private static Boolean chargeLocker;
  private static Boolean commonLocker;
  private static Boolean singleLayerMode;
  private static Integer transformationType;
  /**
   * Per-gesture caches filled by the getXGesture methods and replaced by setGesture.
   */
  private static ShortcutOption upGesture = null;
  private static ShortcutOption downGesture = null;
  private static ShortcutOption doubleClickGesture = null;
  private static ShortcutOption longClickGesture = null;
  /**
   * Shared mutable set that refreshTaskWhiteList fills and getTaskWhiteList returns directly.
   */
  private static Set<String> taskWhiteList = new HashSet<String>();
  private static Boolean gameBoostEnable;
  private static Boolean headSetPlugEnable;
  private static Boolean leapEnable;
  
  
  /**
   * Only setAutoArrangeForced raises it, and nothing in this class lowers it again.
   */
  public static boolean autoArrangeChanged = false; // set when autoArrange is changed in memory only
  
  /**
   * Every read and write in this class goes through the app's default SharedPreferences file.
   */
  private static SharedPreferences getPrefs(Context context){
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
  
  /**
   * Constant fallback used by isLoopHomeScreen when the preference is absent, so looping is off by
   * default.
   */
  public static synchronized boolean defaultLoopHomeScreen(Context context) {
    return false;
  }

  /**
   * Reads the preference once and caches it; this class has no setter for it, so the value holds
   * for the life of the process.
   */
  public static synchronized boolean isLoopHomeScreen(Context context) {
    if(loopHomeScreen == null) {
      loopHomeScreen = getPrefs(context).getBoolean("pref_loop_home_screen", defaultLoopHomeScreen(context));
    }
    return loopHomeScreen;
  }

  /**
   * Only persists the value; nothing in this class caches pref_default_screen or reads it back.
   */
  public static synchronized void setDefaultScreen(Context context, int screen) {
    getPrefs(context).edit().putInt("pref_default_screen", screen).commit();
  }

  public static synchronized void setScreenNumber(Context context, int number) {
    getPrefs(context).edit().putInt("pref_screen_numher", number).commit();
  }

  /**
   * Fixed at 2, so isScreenCountNotThree returns true on every call.
   */
  public static synchronized int getDefaultScreenCount(Context context) {
    return 2;
  }
  
  public static boolean isScreenCountNotThree(Context context) {
    return getDefaultScreenCount(context) != 3;
  }

  public static int defaultTransformationType() {
    return 0;
  }

  /**
   * The first call loads pref_home_screen_transformation_type, defaulting to 0 from
   * defaultTransformationType; later calls return the cache.
   */
  public static synchronized Integer getTransformationType(Context context) {
    if(transformationType == null) {
      transformationType = getPrefs(context).getInt("pref_home_screen_transformation_type", defaultTransformationType());
    }
    return transformationType;
  }

  /**
   * Commits first, then updates the cache, so the stored and cached values agree once this
   * returns.
   */
  public static synchronized void setTransformationType(Context context, int type) {
    getPrefs(context).edit().putInt("pref_home_screen_transformation_type", type).commit();
    transformationType = type;
  }

  /**
   * Loaded once from an integer resource. getLayoutType uses it as the fallback type, and
   * getCustomLayout uses it as an index into the layout string array when no custom size is
   * stored.
   */
  public static synchronized int getDefaultLayoutRes(Context context) {
    if(defaultLayoutRes == null) {
      defaultLayoutRes = context.getResources().getInteger(R.integer.g);
    }
    return defaultLayoutRes;
  }
  
  /**
   * The type is stored as a string and parsed here. If the stored text is not an integer (for
   * example "abc"), the exception is swallowed and the resource default is kept. A value of -1
   * marks a custom grid written by setCustomLayout.
   */
  public static synchronized int getLayoutType(Context context){
    if(layoutType == null){
      SharedPreferences prefs = getPrefs(context);
      // Seeded with the default first, so a parse failure leaves a usable value instead of null.
      layoutType = getDefaultLayoutRes(context);
      try {
        layoutType = Integer.parseInt(prefs.getString("pref_home_layout_type", String.valueOf(layoutType)));
      } catch (Exception ignored) { }
    }
    return layoutType;
  }
  
  /**
   * Expects at least two cells: {5, 4} is stored as "5x4" under pref_home_custom_layout. The type
   * is forced to -1 so getCustomLayout reads that string after a reload. The caller's array is
   * kept by reference, not copied.
   */
  public static synchronized void setCustomLayout(Context context, int[] cells) {
    SharedPreferences prefs = getPrefs(context);
    prefs.edit().putString("pref_home_layout_type", String.valueOf(-1)).commit();
    prefs.edit().putString("pref_home_custom_layout", cells[0] + "x" + cells[1]).commit();
    layoutType = -1;
    customLayout = cells;
  }
  
   /**
    * Resolves the grid size once and caches it. A negative type reads the stored custom size,
    * falling back to the layout-array entry at the default index when none is stored. A
    * non-negative type is itself the index into that array.
    */
   public static synchronized int[] getCustomLayout(Context context) {
    if(customLayout == null) {
      try {
        // This local shadows the field; calling getLayoutType also fills the field cache as a side
        // effect.
        int layoutType = getLayoutType(context);
        if (layoutType < 0) {
          SharedPreferences prefs = getPrefs(context);
          String cellsStr = prefs.getString("pref_home_custom_layout", "");
          if (cellsStr.length() == 0) {
            String[] entries = context.getResources().getStringArray(R.array.l);
            customLayout = LocaleUtils.parseSize(entries[getDefaultLayoutRes(context)]);
          } else {
            customLayout = LocaleUtils.parseSize(cellsStr);
          }
        } else {
          String[] entries = context.getResources().getStringArray(R.array.l);
          customLayout = LocaleUtils.parseSize(entries[layoutType]);
        }
      } catch(Throwable e) {
        // Catching Throwable also covers an index past the array end, so a stored type of 9 with a
        // five-entry array gives {4, 4}, as does an unparseable size string.
        customLayout = new int[] {4, 4};
      }
    }
    return customLayout;
  }

  /**
   * Persists the preset index as a string and drops the cached size, so the next getCustomLayout
   * re-derives it from the array entry at that index.
   */
  public static synchronized void setLayoutType(Context context, int layout){
    getPrefs(context).edit().putString("pref_home_layout_type", String.valueOf(layout)).commit();
    layoutType = layout;
    customLayout = null;
  }

  /**
   * Clears only memory; the next getLayoutType and getCustomLayout calls reload from preferences
   * and resources.
   */
  public static synchronized void resetLayout() {
    layoutType = null;
    customLayout = null;
  }
  
  /**
   * Rebuilds the shared set in place: it clears the set, adds the built-in defaults, then adds
   * either the given list or the comma-separated pref_task_manager_white_list string. A supplied
   * list is kept in memory only and is not written to preferences. The set is marked loaded so
   * getTaskWhiteList stops reloading it.
   */
  public static synchronized void refreshTaskWhiteList(Context context, List<String> newList){
  	taskWhiteList.clear();
  	// Defaults are re-added on every refresh, so a stored or supplied list can only add entries
  	// and never remove a default one.
  	addDefaultWhiteList(context,taskWhiteList);
  	
  	// A supplied list takes precedence, and the stored preference is not read at all.
  	if(newList != null){
  		taskWhiteList.addAll(newList);
  		taskWhiteListLoaded = true;
  		return;
  	}
  	String whiteListString = new String();
  	whiteListString = getPrefs(context).getString("pref_task_manager_white_list", null);
  	if(whiteListString != null){
  	  // Splits on commas without trimming: a stored "a,b" adds a and b, while "a, b" adds "a" and
  	  // " b".
  	  String[] deserilize = whiteListString.split(",");
  	  taskWhiteList.addAll(Arrays.asList(deserilize));
  	}
  	taskWhiteListLoaded = true;
  }

  /**
   * Adds a fixed set of system and companion package names to the caller's set, then any
   * device-specific names from getDeviceWhiteList. Because the target is a Set, repeats across the
   * two sources collapse into one entry.
   */
  public static synchronized void addDefaultWhiteList(Context context, Set<String> defaultWhiteList){
    defaultWhiteList.add("launcher.samsung.galaxy.s7.edge.s8.theme");
    defaultWhiteList.add("net.qihoo.launcher.app.whitespot");
    defaultWhiteList.add("com.qihoo360.mobilesafe");
    defaultWhiteList.add("com.qihoo360.mobilesafe_konka");
    defaultWhiteList.add("com.qihoo360.mobilesafe_moto");
    defaultWhiteList.add("com.qihoo360.mobilesafe_ophone");
    defaultWhiteList.add("com.qihoo360.mobilesafe.payguard");
    defaultWhiteList.add("com.qihoo360.kouxin");
    defaultWhiteList.add("com.qihoo360.contacts");
    defaultWhiteList.add("com.qihoo360.mobilesafe.opti");
    defaultWhiteList.add("com.qihoo360.mobilesafe.opti.powerctl");
    defaultWhiteList.add("com.qihoo360.fileexplorer");
    defaultWhiteList.add("com.qihoo.appstore");
    defaultWhiteList.add("com.qihoo.androidbrowser");
    defaultWhiteList.add("com.qihoo.androidpadbrowser");
    defaultWhiteList.add("com.qihoo.androidphonebrowser");
    defaultWhiteList.add("com.qihoo.browser");
    defaultWhiteList.add("com.qihu.tuan");
    defaultWhiteList.add("com.qihoo360.daemon");
    defaultWhiteList.add("com.qihoo360.mobilesafe.strongbox");
    defaultWhiteList.add("com.qihoo360.mobilesafe.pwdprotector");
    defaultWhiteList.add("com.qihoo360.mobilesafe.shield");
    defaultWhiteList.add("com.qihoo.yunpan");
    defaultWhiteList.add("com.qihoo.explorer");
    defaultWhiteList.add("com.qihoo.gamecenter");
    defaultWhiteList.add("com.qihoo.antivirus");
    defaultWhiteList.add("com.norbelor.screenlock");
    defaultWhiteList.add("com.norbelor.launcher.plugin.notification");
    defaultWhiteList.add("com.lazyswipe");
    defaultWhiteList.add("com.autumn.privacyace");
    defaultWhiteList.add("com.telmerex.flocker.global");
    defaultWhiteList.add("com.norbelor.multiaccount");
    defaultWhiteList.add("android");
    defaultWhiteList.add("com.android.phone");
    defaultWhiteList.add("com.android.mms");
    defaultWhiteList.add("com.android.settings");
    defaultWhiteList.add("com.android.systemui");
    defaultWhiteList.add("com.android.providers.settings");
    defaultWhiteList.add("com.android.providers.applications");
    defaultWhiteList.add("com.android.providers.contacts");
    defaultWhiteList.add("com.android.providers.userdictionary");
    defaultWhiteList.add("com.android.providers.telephony");
    defaultWhiteList.add("com.android.providers.drm");
    defaultWhiteList.add("com.android.providers.downloads");
    defaultWhiteList.add("com.android.providers.media");
    defaultWhiteList.add("com.samsung.android.app.airwakeupview");

    // Null stands for no device-specific entries, so this check replaces an empty-list case.
    List<String> deviceWhiteList = getDeviceWhiteList(context);
    if(deviceWhiteList!=null){
    	defaultWhiteList.addAll(deviceWhiteList);
    }
  }

  /**
   * Collects extra package names from Build.MANUFACTURER and then, independently, from
   * Build.MODEL. Each chain takes at most one branch, but a device can match one manufacturer
   * branch and one model branch, and every comparison ignores case.
   */
  private static synchronized List<String> getDeviceWhiteList(Context context){
  	 String platform = Build.MODEL;
     String vendor = Build.MANUFACTURER;
     List<String> deviceWhiteList = new ArrayList<String>();
     
     if(vendor.equalsIgnoreCase("HTC")) {
       deviceWhiteList.add("com.android.htccontacts");
       deviceWhiteList.add("com.android.htcdialer");
       deviceWhiteList.add("com.htc.messagecs");
       deviceWhiteList.add("com.htc.idlescreen.shortcut");
       deviceWhiteList.add("com.android.providers.htcCheckin");
                    
     }else if(vendor.equalsIgnoreCase("ZTE")) {
       deviceWhiteList.add("zte.com.cn.alarmclock");
       deviceWhiteList.add("com.android.utk");
                    
     }else if(vendor.equalsIgnoreCase("huawei")) {
       deviceWhiteList.add("com.huawei.widget.localcityweatherclock");
     }else if(vendor.equalsIgnoreCase("Sony Ericsson")) {
       deviceWhiteList.add("com.sonyericsson.provider.useragent");
       deviceWhiteList.add("com.sonyericsson.provider.customization");
       deviceWhiteList.add("com.sonyericsson.secureclockservice");
       deviceWhiteList.add("com.sonyericsson.widget.digitalclock");
       deviceWhiteList.add("com.sonyericsson.digitalclockwidget");                  
       }
       else if(vendor.equalsIgnoreCase("samsung")) {
         deviceWhiteList.add("com.samsung.inputmethod");
         deviceWhiteList.add("com.sec.android.app.controlpanel");
         deviceWhiteList.add("com.sonyericsson.provider.customization");
       }
       else if(vendor.equalsIgnoreCase("motorola")) {
         deviceWhiteList.add("com.motorola.numberlocation");
         deviceWhiteList.add("com.motorola.android.fota");
         deviceWhiteList.add("com.motorola.atcmd");
         deviceWhiteList.add("com.motorola.locationsensor");
         deviceWhiteList.add("com.motorola.blur.conversations");
         deviceWhiteList.add("com.motorola.blur.alarmclock");
         deviceWhiteList.add("com.motorola.blur.providers.contacts");                 
       }
       else if(vendor.equalsIgnoreCase("LGE")) {
         deviceWhiteList.add("com.lge.clock");
       }
       else if(vendor.equalsIgnoreCase("magnum2x")) {
         deviceWhiteList.add("ty.com.android.TYProfileSetting");
       }        
                  
       // Model checks run whichever manufacturer branch matched above.
       if(platform.equalsIgnoreCase("HTC Sensation Z710e")     
          || platform.equalsIgnoreCase("HTC Sensation G14")    
          || platform.equalsIgnoreCase("HTC Z710e")) {
         deviceWhiteList.add("android.process.acore");  
       }
       else if(platform.equalsIgnoreCase("LT18i")) {
         deviceWhiteList.add("com.sonyericsson.provider.customization");
         deviceWhiteList.add("com.sonyericsson.provider.useragent");
       }
       else if(platform.equalsIgnoreCase("U8500") 
               || platform.equalsIgnoreCase("U8500 HiQQ")) {
         deviceWhiteList.add("android.process.launcherdb");
         deviceWhiteList.add("com.motorola.process.system");
         deviceWhiteList.add("com.nd.assistance.ServerService");         
       }
       else if(platform.equalsIgnoreCase("MT15I")) {
         deviceWhiteList.add("com.sonyericsson.eventstream.calllogplugin");
       }
       else if(platform.equalsIgnoreCase("GT-I9100") 
               || platform.equalsIgnoreCase("GT-I9100G")) {
         deviceWhiteList.add("com.samsung.inputmethod");
         deviceWhiteList.add("com.sec.android.app.controlpanel");
         deviceWhiteList.add("com.sec.android.app.FileTransferManager");
         deviceWhiteList.add("com.sec.android.providers.downloads");
         deviceWhiteList.add("com.android.providers.downloads.ui");
       }else if(platform.equalsIgnoreCase("DROIDX")) {
         deviceWhiteList.add("com.motorola.blur.contacts.data");
         deviceWhiteList.add("com.motorola.blur.contacts");
       }else if(platform.equalsIgnoreCase("DROID2") 
                || platform.equalsIgnoreCase("DROID2 GLOBA")) {
          deviceWhiteList.add("com.motorola.blur.contacts");
       }else if (FeatureFlags.isHuawei()) {
         deviceWhiteList.add("com.huawei.android.gpms");
         deviceWhiteList.add("com.android.hwdrm");
         deviceWhiteList.add("com.huawei.omadownload");
       }else if(platform.equalsIgnoreCase("LG-P503")) {
         deviceWhiteList.add("com.lge.simcontacts");
       }
       else if(platform.equalsIgnoreCase("XT702")) {
         deviceWhiteList.add("com.motorola.usb");
         deviceWhiteList.add("com.android.alarmclock");
       }
       else if(platform.equalsIgnoreCase("e15i")) {
         deviceWhiteList.add("com.sec.ccl.csp.app.secretwallpaper.themetwo");
       }
       else if(platform.equalsIgnoreCase("zte-c n600")) {
         taskWhiteList.add("com.android.wallpaper");
         taskWhiteList.add("com.android.musicvis");
         taskWhiteList.add("com.android.magicsmoke");
       }else if (FeatureFlags.isVariantZ() || FeatureFlags.isVariantA()
                || platform.startsWith("HTC Velocity 4G")) {
         taskWhiteList.add("com.android.providers.downloads.ui");
       }
       

  	// An empty result becomes null, which addDefaultWhiteList checks before adding anything.
  	return deviceWhiteList.size() == 0 ? null : deviceWhiteList;
  }
  
  /**
   * Loads the set on the first call through refreshTaskWhiteList(context, null). The live static
   * set is returned, so a caller that keeps or iterates it outside the class lock sees later
   * refreshes, which clear and refill it in place.
   */
  public static synchronized Set<String> getTaskWhiteList(Context context) {
  	if(taskWhiteListLoaded == null) {
  		refreshTaskWhiteList(context,null);
  	}
  	return taskWhiteList;
  }
  
  /**
   * If GestureType supplies an option, that option wins and is written to the type's pref key so
   * the stored value matches it. Otherwise the stored string is parsed by ShortcutOption.parse,
   * using an empty string when the key is absent. The per-gesture caches are left to the
   * getXGesture methods.
   */
  public static synchronized ShortcutOption getGesture(Context context,GestureType type) {
    ShortcutOption option = type.getOption(context);
  	if(option != null) {
  		getPrefs(context).edit().putString(type.getPrefKey(context), option.toString()).commit();
  	} else {
  	  option = ShortcutOption.parse(context,type,getPrefs(context).getString(type.getPrefKey(context), ""));
  	}
    return option;
  }

  /**
   * Persists the option under its owner's key and refreshes the matching cache, so getUpGesture
   * and the others return it without re-reading preferences. An owner outside the four listed
   * types is persisted only.
   */
  public static synchronized void setGesture(Context context, ShortcutOption option) {
    getPrefs(context).edit().putString(option.owner.getPrefKey(context), option.toString()).commit();
    if(option.owner == GestureType.UP) {
      upGesture = option;
    } else if(option.owner == GestureType.DOWN) {
      downGesture = option;
    } else if(option.owner == GestureType.DOUBLE_CLICK) {
      doubleClickGesture = option;
    } else if(option.owner == GestureType.LONG_CLICK) {
      longClickGesture = option;
    }
  }

  /**
   * Cached after the first lookup; if getGesture returns null, the next call looks it up again.
   * The three getters below follow the same rule.
   */
  public static synchronized ShortcutOption getUpGesture(Context context) {
    if(upGesture == null) {
      upGesture = getGesture(context, GestureType.UP);
    }
    return upGesture;
  }

  public static synchronized ShortcutOption getDownGesture(Context context) {
    if(downGesture == null) {
      downGesture = getGesture(context, GestureType.DOWN);
    }
    return downGesture;
  }

  public static synchronized ShortcutOption getDoubleClickGesture(Context context) {
    if(doubleClickGesture == null) {
      doubleClickGesture = getGesture(context, GestureType.DOUBLE_CLICK);
    }
    return doubleClickGesture;
  }

  public static synchronized ShortcutOption getLongClickGesture(Context context) {
    if(longClickGesture == null) {
      longClickGesture = getGesture(context, GestureType.LONG_CLICK);
    }
    return longClickGesture;
  }

  /**
   * isSupported and isAvailable both return FeatureFlags.isSupportedFeature(), and isUnavailable
   * returns its negation.
   */
  public static boolean isSupported(){
    return FeatureFlags.isSupportedFeature();
  }

  public static boolean isAvailable(){
    return FeatureFlags.isSupportedFeature();
  }

  public static boolean isUnavailable() {
    return !FeatureFlags.isSupportedFeature();
  }
  
  /**
   * Defaults to on when unset; setAutoCategory below changes only the cache and never writes the
   * preference.
   */
  public static synchronized boolean isAutoCategory(Context context){
    if(autoCategory == null){
      autoCategory = getPrefs(context).getBoolean("pref_auto_category", true);
    }
    return autoCategory;
  }
  
  public static synchronized void setAutoCategory(boolean enabled){
    autoCategory = enabled;
  }
  
  /**
   * Persists and caches the value; unlike setAutoArrangeForced, it leaves autoArrangeChanged
   * alone.
   */
  public static synchronized void setAutoArrange(Context context,boolean autoArrange){
    getPrefs(context).edit().putBoolean("pref_auto_arrange", autoArrange).commit();
    DeviceFlags2.autoArrange = autoArrange;
  }
  
  public static synchronized boolean isAutoArrange(Context context){
    if(autoArrange == null){
      autoArrange = getPrefs(context).getBoolean("pref_auto_arrange", false);
    }
    return autoArrange;
  }
  
  /**
   * Overrides the cache without writing preferences, so a restart reloads pref_auto_arrange, and
   * raises autoArrangeChanged.
   */
  public static synchronized void setAutoArrangeForced(boolean value){
    autoArrange = value;
    autoArrangeChanged = true;
  }
  
  /**
   * Defaults to true; this class has no setter for it, so the first value read lasts for the
   * process.
   */
  public static synchronized boolean isShowIconHd(Context context){
    if(showIconHd == null){
      showIconHd = getPrefs(context).getBoolean("pref_show_icon_hd", true);
    }
    return showIconHd;
  }

  public static synchronized boolean defaultBlurFolderBg(Context context) {
    return true;
  }
  
  /**
   * When unset, the default comes from defaultBlurFolderBg, which is true.
   */
  public static synchronized boolean isBlurFolderBg(Context context){
    if(blurFolderBg == null){
      blurFolderBg = getPrefs(context).getBoolean("pref_blur_folder_bg", defaultBlurFolderBg(context));
    }
    return blurFolderBg;
  }
  
  /**
   * Memory-only overload; the Context overload below also commits pref_blur_folder_bg.
   */
  public static synchronized void setBlurFolderBg(boolean enabled){
    blurFolderBg = enabled;
  }
  
  public static synchronized void setBlurFolderBg(Context context, boolean enabled){
    blurFolderBg = enabled;
    getPrefs(context).edit().putBoolean("pref_blur_folder_bg", enabled).commit();
  }

  public static synchronized boolean defaultDailyWallpaper(Context context) {
    return false;
  }
  
  public static synchronized boolean isDailyWallpaper(Context context){
    if (dailyWallpaper == null){
      dailyWallpaper = getPrefs(context).getBoolean("pref_daily_wallpaper", defaultDailyWallpaper(context));
    }
    return dailyWallpaper;
  }

  /**
   * Changes only the cache, so pref_daily_wallpaper keeps its stored value.
   */
  public static synchronized void setDailyWallpaper(boolean enabled){
    dailyWallpaper = enabled;
  }

  /**
   * Not cached: each call reads pref_daily_wallpaper_source and returns "1" when it is unset.
   */
  public static synchronized String getDailyWallpaperSource(Context context){
    return getPrefs(context).getString("pref_daily_wallpaper_source", "1");
  }

  /**
   * The SMS and call toggles both default to on; each has a memory-only setter and a Context
   * setter that also commits.
   */
  public static synchronized boolean isNotificationSms(Context context) {
    if(notificationSms == null) {
      notificationSms = getPrefs(context).getBoolean("pref_notification_sms_enable", true);
    }
    return notificationSms;
  }

  public static synchronized void setNotificationSms(boolean enabled) {
    notificationSms = enabled;
  }

  public static synchronized void setNotificationSms(Context context, boolean enabled) {
    notificationSms = enabled;
    getPrefs(context).edit().putBoolean("pref_notification_sms_enable", enabled).commit();
  }

  public static synchronized boolean isNotificationCall(Context context) {
    if(notificationCall == null) {
      notificationCall = getPrefs(context).getBoolean("pref_notification_call_enable", true);
    }
    return notificationCall;
  }

  public static synchronized void setNotificationCall(boolean enabled) {
    notificationCall = enabled;
  }

  public static synchronized void setNotificationCall(Context context, boolean enabled) {
    notificationCall = enabled;
    getPrefs(context).edit().putBoolean("pref_notification_call_enable", enabled).commit();
  }

  /**
   * Defaults to false; setHideAppsPassEnable below changes only memory.
   */
  public static synchronized boolean isHideAppsPassEnable(Context context) {
    if(hideAppsPassEnable == null){
      hideAppsPassEnable = getPrefs(context).getBoolean("settings_hideapps_pass_enable", false);
    }
    return hideAppsPassEnable;
  }

  public static synchronized void setHideAppsPassEnable(boolean enabled) {
    hideAppsPassEnable = enabled;
  }

  /**
   * Never cached: each call reads the stored value, which is null when none was saved or after
   * clearHideAppsPass removed the key.
   */
  public static synchronized String getHideAppsPass(Context context) {
    return getPrefs(context).getString("pref_hide_apps_pass", null);
  }

  public static synchronized void clearHideAppsPass(Context context) {
    getPrefs(context).edit().remove("pref_hide_apps_pass").commit();
  }

  public static synchronized void setHideAppsPass(Context context, String pass) {
    getPrefs(context).edit().putString("pref_hide_apps_pass", pass).commit();
  }

  /**
   * Both hide-apps visibility toggles default to true and have only memory-only setters here.
   */
  public static synchronized boolean isHideAppsShowInAllApps(Context context) {
    if(hideAppsShowInAllApps ==  null){
      hideAppsShowInAllApps = getPrefs(context).getBoolean("pref_key_hideapps_showin_allapps", true);
    }
    return hideAppsShowInAllApps;
  }

  public static synchronized void setHideAppsShowInAllApps(boolean enabled) {
    hideAppsShowInAllApps = enabled;
  }

  public static synchronized boolean isHideAppsShowInSearch(Context context) {
    if(hideAppsShowInSearch == null){
      hideAppsShowInSearch = getPrefs(context).getBoolean("pref_key_hideapps_showin_search", true);
    }
    return hideAppsShowInSearch;
  }

  public static synchronized void setHideAppsShowInSearch(boolean enabled) {
    hideAppsShowInSearch = enabled;
  }

  /**
   * Constant default; nothing in this class reads pref_key_new_user_flag back.
   */
  public static boolean defaultNewUserFlag(Context context) {
    return true;
  }

  /**
   * Caches the flag, then commits it under pref_key_new_user_flag.
   */
  public static void setNewUserFlag(Context context, boolean isNewUser) {
    newUserFlag = isNewUser;
    getPrefs(context).edit().putBoolean("pref_key_new_user_flag", newUserFlag).commit();
  }

  /**
   * Always false, which makes getWorkspaceFunctionalScreen return 0 before any preference is read.
   */
  public static boolean isFunctionalScreenSupported(Context context) {
    return false;
  }

  public static boolean isLayerSupported(Context context) {
    return FeatureFlags.isLayerCapable();
  }

  /**
   * Returns 1 or 0 rather than a boolean. While functional screens are unsupported, the preference
   * and its default of true are never reached.
   */
  public static int getWorkspaceFunctionalScreen(Context context) {
    if(!isFunctionalScreenSupported(context)) {
      return 0;
    }
    if(workspaceFunctionalScreen == null) {
      workspaceFunctionalScreen = getPrefs(context).getBoolean("pref_show_workspace_functional_screen", true) ? 1 : 0;
    }
    return workspaceFunctionalScreen;
  }

  public static synchronized void setWorkspaceFunctionalScreen(boolean enabled) {
    workspaceFunctionalScreen = enabled ? 1 : 0;
  }

  /**
   * Stores the 1/0 form in the cache and commits the boolean form.
   */
  public static synchronized void setWorkspaceFunctionalScreen(Context context, boolean enabled) {
    workspaceFunctionalScreen = enabled ? 1 : 0;
    getPrefs(context).edit().putBoolean("pref_show_workspace_functional_screen", enabled).commit();
  }

  public static synchronized boolean isSupportedDevice(Context context){
    return FeatureFlags.isDeviceCompatible(context);
  }

  public static synchronized boolean isSearchBarClinged(Context context) {
    if(searchBarClinged == null) {
      searchBarClinged = getPrefs(context).getBoolean("pref_search_bar_clinged", false);
    }
    return searchBarClinged;
  }

  /**
   * Memory-only overload; the Context overload below also commits pref_search_bar_clinged.
   */
  public static synchronized void setSearchBarClinged(boolean clinged) {
    searchBarClinged = clinged;
  }

  public static synchronized void setSearchBarClinged(Context context, boolean clinged) {
    searchBarClinged = clinged;
    getPrefs(context).edit().putBoolean("pref_search_bar_clinged", clinged).commit();
  }

  public static synchronized boolean isHideDockbarLabel(Context context) {
    if(hideDockbarLabel == null) {
      hideDockbarLabel = getPrefs(context).getBoolean("pref_hide_dockbar_label", false);
    }
    return hideDockbarLabel;
  }

  /**
   * Memory-only overload; the Context overload below also commits pref_hide_dockbar_label.
   */
  public static synchronized void setHideDockbarLabel(boolean hide) {
    hideDockbarLabel = hide;
  }

  public static synchronized void setHideDockbarLabel(Context context, boolean hide) {
    hideDockbarLabel = hide;
    getPrefs(context).edit().putBoolean("pref_hide_dockbar_label", hide).commit();
  }

  /**
   * Defaults to unlocked (false) when the preference is unset.
   */
  public static synchronized boolean isLockHomeScreen(Context context) {
    if(lockHomeScreen == null) {
      lockHomeScreen = getPrefs(context).getBoolean("pref_lock_home_screen", false);
    }
    return lockHomeScreen;
  }

  public static synchronized void setLockHomeScreen(boolean lock) {
    lockHomeScreen = lock;
  }

  public static synchronized void setLockHomeScreen(Context context, boolean lock) {
    lockHomeScreen = lock;
    getPrefs(context).edit().putBoolean("pref_lock_home_screen", lock).commit();
  }

  /**
   * On market or lite builds, the three show methods below display a toast instead of posting a
   * notification.
   */
  private static boolean shouldSkipNotification() {
    return FeatureFlags.isMarketBuild() || FeatureFlags.isLiteBuild();
  }

  /**
   * Cancels any earlier id 102, then posts a notification that opens Launcher with the extra flag
   * set to 19 and removes itself after 60 seconds. The delayed cancel uses new Handler(), which
   * binds to the calling thread's Looper, so this must run on a thread that has one.
   */
  public static void showLauncherNotification(final Context context) {
    if(shouldSkipNotification()) {
      ToastUtils.showToast(context, R.string.nq);
    } else {
      NotificationSender.cancelNotification(context, 102);
      Intent intent = new Intent(context, Launcher.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("flag", 19);
      // The request code 102 matches the notification id, and FLAG_ONE_SHOT lets the PendingIntent
      // be sent only once.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 102, intent, PendingIntent.FLAG_ONE_SHOT);
      Notification n = new NotificationCompat.Builder(context).setAutoCancel(true)
              .setContentTitle(context.getString(R.string.x1)).setContentText(context.getString(R.string.nr))
              .setSmallIcon(R.drawable.gu).setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
              .setTicker(context.getString(R.string.x1) + " " + context.getString(R.string.nr)).setPriority(NotificationCompat.PRIORITY_MAX).build();
      NotificationSender.sendNotification(context, 102, n);
      // 60000 ms is 60 seconds; after that, id 102 is cancelled whether or not the user tapped it.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          NotificationSender.cancelNotification(context, 102);
        }
      }, 60000L);
    }
  }

  /**
   * Builds a notification whose content action is an empty Intent, posts it under id 103 and
   * cancels the same id straight away.
   */
  public static void showUpdateNotification(Context context) {
    if(shouldSkipNotification()) {
      ToastUtils.showToast(context, R.string.x1);
    } else {
      Notification n = new NotificationCompat.Builder(context).setAutoCancel(true)
              .setContentTitle(context.getString(R.string.x1)).setSmallIcon(R.drawable.gu)
              .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
              .setWhen(System.currentTimeMillis()).setTicker(context.getString(R.string.x1)).setPriority(NotificationCompat.PRIORITY_MAX).build();
      NotificationSender.sendNotification(context, 103, n);
      NotificationSender.cancelNotification(context, 103);
    }
  }

  /**
   * Same pattern as showUpdateNotification, using id 104 with its own title string and icon.
   */
  public static void showTipNotification(Context context) {
    if(shouldSkipNotification()) {
      ToastUtils.showToast(context, R.string.xy);
    } else {
      Notification n = new NotificationCompat.Builder(context).setAutoCancel(true)
              .setContentTitle(context.getString(R.string.xy)).setSmallIcon(R.drawable.h8)
              .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
              .setWhen(System.currentTimeMillis()).setTicker(context.getString(R.string.xy)).setPriority(NotificationCompat.PRIORITY_MAX).build();
      NotificationSender.sendNotification(context, 104, n);
      NotificationSender.cancelNotification(context, 104);
    }
  }

  public static synchronized boolean isShowSearchToolbar(Context context) {
    if(showSearchToolbar == null) {
      showSearchToolbar = getPrefs(context).getBoolean("pref_show_search_toolbar", false);
    }
    return showSearchToolbar;
  }

  public static synchronized void setShowSearchToolbar(boolean show) {
    showSearchToolbar = show;
  }
  
  /**
   * Returns false, without caching, when layers are unsupported. Otherwise the first call reads
   * pref_charge_locker. Its default is on only when DeviceInfo reports locker compatibility and
   * AdConfig enables the charge locker, and a stored value overrides both.
   */
  public static synchronized boolean isChargeLocker(Context context){
    if (!isLayerSupported(context)){
      return false;
    }
    
    if (chargeLocker == null) {
      SharedPreferences prefs = getPrefs(context);
      // The && short-circuits, so AdConfig is not queried when the device is not locker
      // compatible.
      boolean defaultValue = DeviceInfo.isLockerCompatible(context) && AdConfig.getAdConfig(context).isChargeLockerEnabled();
      chargeLocker = prefs.getBoolean("pref_charge_locker", defaultValue);
    }
    return chargeLocker;
  }
  
  public static synchronized void setChargeLocker(boolean enabled) {
    chargeLocker = enabled;
  }
  
  public static synchronized void setChargeLocker(Context context, boolean enabled) {
    chargeLocker = enabled;
    getPrefs(context).edit().putBoolean("pref_charge_locker", enabled).commit();
  }
  
  /**
   * Same rules as isChargeLocker, but with pref_common_locker and the common-locker ad switch; the
   * only setter here is the memory-only one.
   */
  public static synchronized boolean isCommonLocker(Context context){
    if (!isLayerSupported(context)){
      return false;
    }
    
    if (commonLocker == null) {
      SharedPreferences prefs = getPrefs(context);
      boolean defaultValue = DeviceInfo.isLockerCompatible(context) && AdConfig.getAdConfig(context).isCommonLockerEnabled();
      commonLocker = prefs.getBoolean("pref_common_locker", defaultValue);
    }
    return commonLocker;
  }
  
  public static synchronized void setCommonLocker(boolean enabled) {
    commonLocker = enabled;
  }

  /**
   * Lets callers tell an unset preference from a stored false, which isSingleLayerMode cannot do
   * because it defaults to false.
   */
  public static synchronized boolean hasSingleLayerModePref(Context context) {
    return getPrefs(context).contains("pref_single_layer_mode");
  }
  
  /**
   * This class has no setter for it, so the cached value stays until the process restarts.
   */
  public static synchronized boolean isSingleLayerMode(Context context) {
    if(singleLayerMode == null) {
      singleLayerMode = getPrefs(context).getBoolean("pref_single_layer_mode", false);
    }
    return singleLayerMode;
  }

  /**
   * The game boost, headset plug and leap toggles all default to true when unset.
   */
  public static synchronized boolean isGameBoostEnable(Context context) {
    if(gameBoostEnable == null) {
      gameBoostEnable = getPrefs(context).getBoolean("pref_game_boost_enable", true);
    }
    return gameBoostEnable;
  }

  public static synchronized void setGameBoostEnable(boolean enable) {
    gameBoostEnable = enable;
  }
  
  public static synchronized boolean isHeadSetPlugEnable(Context context) {
    if(headSetPlugEnable == null) {
      headSetPlugEnable = getPrefs(context).getBoolean("pref_head_set_plug_enable", true);
    }
    return headSetPlugEnable;
  }

  /**
   * Persists and caches the value; the boolean-only overload below changes memory alone.
   */
  public static synchronized void setHeadSetPlugEnable(Context context, boolean enable) {
    headSetPlugEnable = enable;
    getPrefs(context).edit().putBoolean("pref_head_set_plug_enable", enable).commit();
  }

  public static synchronized void setHeadSetPlugEnable(boolean enable) {
    headSetPlugEnable = enable;
  }

  public static synchronized boolean isLeapEnable(Context context) {
    if(leapEnable == null) {
      leapEnable = getPrefs(context).getBoolean("pref_leap_enable", true);
    }
    return leapEnable;
  }

  /**
   * Caches first, then commits pref_leap_enable; setLeapEnable(boolean) below skips the commit.
   */
  public static synchronized void setLeapEnable(Context context, boolean enabled) {
    leapEnable = enabled;
    getPrefs(context).edit().putBoolean("pref_leap_enable", enabled).commit();
  }

  public static synchronized void setLeapEnable(boolean enable) {
    leapEnable = enable;
  }

}
