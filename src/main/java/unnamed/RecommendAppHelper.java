/*
 * Decides whether to show a tip popup when a headset is plugged in or unplugged, and which
 * launchable apps it recommends, and separately gates and binds a native ad slot keyed "hs". On
 * each popup request, showPopup builds the list (music or video apps, one dialer, one browser),
 * checks the foreground app on plug-in, and records or measures the plug-in time. The ad side runs
 * maybeShow, then bindAdView, which ends in recordShow; counters in static fields are lazily
 * loaded from CategoryStore2 and written back after each change. All state is static and shared by
 * every caller in the process.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.dormetix.ad.google.nativead.GGNativeAdAdapter.AdViewElements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Static-only helper; the popup, ad loader, foreground cache and show counters below live for the
 * whole process and are read and written by several methods.
 */
public class RecommendAppHelper {
    /**
     * Package names matched exactly against a component's package; filled once in the static
     * initializer and only read through contains, so order has no effect.
     */
    private static final List<String> musicVideoPackages = new ArrayList<>();
    /**
     * Sorts by getSortOrder in descending order: for orders 5 and 2, compare returns -1, so the
     * item with 5 comes first.
     */
    private static Comparator<LaunchableItem> priorityComparator = new Comparator<LaunchableItem>() {
        public int compare(LaunchableItem app1, LaunchableItem app2) {
            if (app1.getSortOrder() < app2.getSortOrder()) {
                return 1;
            }
            if (app1.getSortOrder() > app2.getSortOrder()) {
                return -1;
            }
            return 0;
        }
    };
    /**
     * Created on the first maybeShow call; until then setCallback does nothing.
     */
    static AdLoader adLoader;
    /**
     * At most one popup is tracked; the dismissal listener clears it only if it is still the same
     * instance, so an older popup closing cannot drop a newer one.
     */
    static TipPopup popup = null;
    /**
     * Kept across calls so an empty 10-second usage window still yields the last app seen in the
     * foreground.
     */
    private static String lastForegroundPackage = null;
    /**
     * These four counters use -1 as "not yet loaded"; maybeShow reads each from CategoryStore2 the
     * first time it finds -1.
     */
    private static int dailyShowCount;
    private static int lastShowDay;
    private static long lastShowTime;
    private static int showCount;

    /**
     * A true plug value saves the plug-in time; false measures how long it has been since then.
     * Example: saved 1,000,000 and now 4,600,000 gives 3,600,000 ms. With nothing saved (0), the
     * duration is 0.
     */
    public static void showPopup(Context context, boolean plug) {
        boolean show = true;
        // Any open popup is dismissed before a new one replaces it.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        popup = new TipPopup(plug);
        TipPopupListener tipPopupListener = new TipPopupListener() {
            public void onDismissed(TipPopup p) {
                if (RecommendAppHelper.popup == p) {
                    RecommendAppHelper.popup = null;
                }
            }
        };
        // The list is built before the visibility checks because the plug-in foreground check
        // needs it too.
        List<LaunchableItem> recommendApps = getRecommendApps(context);
        if (plug) {
            // No plug-in popup while a recommended app is already in the foreground
            if (!isLauncherNotReady(context) && isTopAppInList(context, recommendApps)) {
                show = false;
            }
            // Saved even when the popup stays hidden, so the next unplug always measures from the
            // latest plug-in.
            savePlugTime(context, SystemClock.elapsedRealtime());
        } else {
            long time = getPlugTime(context);
            if (time == 0) {
                time = SystemClock.elapsedRealtime();
            }
            long duration = SystemClock.elapsedRealtime() - time;
            // A saved time later than the current elapsedRealtime, as after a reboot, falls back
            // to the time since boot.
            if (duration < 0) {
                duration = SystemClock.elapsedRealtime();
            }
            popup.setDurationMillis(duration);
        }
        popup.setListener(tipPopupListener);
        // Shown only with the screen on, not suppressed, and the headset-plug preference on;
        // otherwise the reference is cleared without showing, and dismiss() then has nothing to
        // close.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager.isScreenOn() && show && LauncherPrefs.isHeadSetPlugEnable(context)) {
            // The stat is reported only when the popup is really shown.
            StatReporter.reportKeyed("H16", plug ? "popIn" : "popOut");
            popup.show(context, recommendApps);
            return;
        }
        popup = null;
    }

    /**
     * True only when "inPercent" for "hs" is exactly 100; a missing value reads as 0 and a value
     * such as 50 also gives false.
     */
    public static boolean isFeatureEnabled(Context context) {
        boolean enable = true;
        if (ConfigManager.getAdConfig(context).getLong("hs", "inPercent", 0L) != 100) {
            enable = false;
        }
        return enable;
    }

    /**
     * Does nothing when no popup is tracked.
     */
    public static void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * True if any recommended app's package is a substring of the foreground package name, for
     * example "com.spotify.music" inside itself. Apps without an intent or component are skipped,
     * and an empty or null foreground name gives false.
     */
    private static boolean isTopAppInList(Context context, List<LaunchableItem> recommendApps) {
        boolean result = false;
        String topPackageName = getForegroundPackage(context);
        if (!StringUtils.isEmpty(topPackageName)) {
            for (LaunchableItem app : recommendApps) {
                Intent intent = app.getIntent();
                if (!(intent == null || intent.getComponent() == null)) {
                    String recommendPackageName = intent.getComponent().getPackageName();
                    if (recommendPackageName != null && topPackageName.contains(recommendPackageName)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    // Uses running tasks before Lollipop, otherwise running processes or recent usage events
    private static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // getRunningTasks(1) asks for only the top task.
            List<ActivityManager.RunningTaskInfo> taskInfoList = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
            if (taskInfoList == null || taskInfoList.size() <= 0) {
                return null;
            }
            ComponentName componentName = taskInfoList.get(0).topActivity;
            if (taskInfoList.get(0) == null || componentName == null) {
                return null;
            }
            return componentName.getPackageName();
        } else if (hasOtherForegroundProcess(context)) {
            // The set makes each package name checked once even if several processes list it.
            HashSet<String> pkgs = new HashSet();
            List<ActivityManager.RunningAppProcessInfo> processesList = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (processesList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo process : processesList) {
                // Only the first foreground process is examined, and one of its packages is returned
                // only if it contains this app's package name.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : process.pkgList) {
                        if (!pkgs.contains(pkg)) {
                            pkgs.add(pkg);
                            if (pkg != null && pkg.contains(context.getPackageName())) {
                                return pkg;
                            }
                        }
                    }
                    return null;
                }
            }
            return null;
        } else {
            // Usage events from the last 10 seconds decide the answer on this path.
            UsageStatsManager mUsageStatsLoader = (UsageStatsManager) context.getSystemService("usagestats");
            Calendar calendar = Calendar.getInstance();
            long end = calendar.getTimeInMillis();
            // The query window is the last 10 seconds.
            calendar.add(Calendar.MILLISECOND, -10000);
            UsageEvents.Event mEvent = new UsageEvents.Event();
            UsageEvents usageEvents = mUsageStatsLoader.queryEvents(calendar.getTimeInMillis(), end);
            // Starts from the remembered package so that an empty window returns the last known
            // value.
            String currentEvent = lastForegroundPackage;
            while (usageEvents.hasNextEvent()) {
                // The last foreground event in the window wins.
                if (usageEvents.getNextEvent(mEvent) && mEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && mEvent.getTimeStamp() > 0) {
                    mEvent.getTimeStamp();
                    String foregroundPackageName = mEvent.getPackageName();
                    // An event for this app or with no package clears the remembered value but
                    // keeps currentEvent. Example: the window holds A then this app, so A is
                    // returned; a later call with an empty window returns null.
                    if (foregroundPackageName == null || foregroundPackageName.equals(context.getPackageName())) {
                        lastForegroundPackage = null;
                    } else {
                        lastForegroundPackage = foregroundPackageName;
                        currentEvent = foregroundPackageName;
                    }
                }
            }
            return currentEvent;
        }
    }

    /**
     * True only for a Launcher context that is not ready; any other context gives false.
     */
    public static boolean isLauncherNotReady(Context context) {
        return (context instanceof Launcher) && !((Launcher) context).isReady();
    }

    /**
     * True once any process lists a package other than this app's; the break leaves only the inner
     * loop, so scanning continues but the result stays true. A null process list gives false.
     */
    private static boolean hasOtherForegroundProcess(Context context) {
        boolean z = false;
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                for (String packageName : process.pkgList) {
                    if (!packageName.equals(context.getPackageName())) {
                        z = true;
                        break;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Stores an elapsedRealtime value, so it is only comparable with readings taken since the same
     * boot.
     */
    private static void savePlugTime(Context context, long time) {
        PreferenceHelper.putLong(context, "pref_time_headset_plug_in", time);
    }

    /**
     * 0 means no plug-in time has been saved; showPopup treats it as "now".
     */
    private static long getPlugTime(Context context) {
        return PreferenceHelper.getLong2(context, "pref_time_headset_plug_in", 0L);
    }

    static {
        // Fills the package list and sets every show counter to the -1 "not loaded" sentinel.
        musicVideoPackages.add("com.google.android.youtube");
        musicVideoPackages.add("com.netflix.mediaclient");
        musicVideoPackages.add("com.pandora.android");
        musicVideoPackages.add("com.spotify.music");
        musicVideoPackages.add("com.google.android.apps.youtube.music");
        musicVideoPackages.add("com.soundcloud.android");
        musicVideoPackages.add("com.clearchannel.iheartradio.controlle");
        musicVideoPackages.add("com.google.android.videos");
        musicVideoPackages.add("com.samsung.android.video");
        musicVideoPackages.add("com.qiyi.video");
        musicVideoPackages.add("com.letv.android.client");
        musicVideoPackages.add("com.sohu.sohuvideo");
        musicVideoPackages.add("com.tencent.qqlive");
        musicVideoPackages.add("com.youku.phone");
        musicVideoPackages.add("com.sds.android.ttpod");
        musicVideoPackages.add("com.netease.cloudmusic");
        musicVideoPackages.add("com.kugou.android");
        musicVideoPackages.add("cn.kuwo.player");
        musicVideoPackages.add("com.tencent.qqmusic");
        musicVideoPackages.add("com.studiosol.palcomp3");
        musicVideoPackages.add("com.lhaudio.tube.mp3.player");
        musicVideoPackages.add("media.audioplayer.musicplayer");
        musicVideoPackages.add("com.smule.singandroid");
        musicVideoPackages.add("com.soundcloud.android");
        musicVideoPackages.add("br.com.vagalume.android");
        musicVideoPackages.add("com.shazam.android");
        musicVideoPackages.add("com.mxtech.videoplayer.ad");
        musicVideoPackages.add("com.bsbportal.music");
        musicVideoPackages.add("com.gaana");
        musicVideoPackages.add("com.saavn.android");
        musicVideoPackages.add("com.imo.android.imoim");
        musicVideoPackages.add("com.tv.v18.viola");
        musicVideoPackages.add("in.startv.hotstar");
        musicVideoPackages.add("com.tencent.ibg.joox");
        musicVideoPackages.add("com.zhiliaoapp.musically");
        musicVideoPackages.add("com.musixmatch.android.lyrify");
        musicVideoPackages.add("mivo.tv");
        musicVideoPackages.add("mbinc12.mb32b");
        musicVideoPackages.add("media.mp3.audio.musicplayer");
        musicVideoPackages.add("com.devtab.thaitvplusonline");
        musicVideoPackages.add("com.mobilemotion.dubsmash");
        musicVideoPackages.add("th.linecorp.linemusic.android");
        musicVideoPackages.add("com.linecorp.linetv");
        musicVideoPackages.add("com.Ch7.Android");
        musicVideoPackages.add("com.muzkolik.kenanabi");
        musicVideoPackages.add("com.spbtv.rosing");
        musicVideoPackages.add("az.softlab.vmobilke");
        musicVideoPackages.add("com.p74.player");
        musicVideoPackages.add("com.aimp.player");
        musicVideoPackages.add("ru.yandex.music");
        musicVideoPackages.add("com.maxxt.pcradio");
        musicVideoPackages.add("ru.ivi.client");
        musicVideoPackages.add("ru.cn.tv");
        musicVideoPackages.add("com.anghami");
        musicVideoPackages.add("com.eutelsat.sattv.programmeguide");
        musicVideoPackages.add("com.zing.mp3");
        musicVideoPackages.add("ht.nct");
        musicVideoPackages.add("vn.vtv.vtvgo");
        musicVideoPackages.add("com.zing.tv3");
        showCount = -1;
        lastShowTime = -1;
        lastShowDay = -1;
        dailyShowCount = -1;
    }

    /**
     * Returns null when the controller has no callbacks or the launcher activity is finishing, so
     * callers must handle a missing launcher.
     */
    private static Launcher getLauncher() {
        AppDataLoader controller = App.getInstance().getController();
        LauncherCallbacks callbacks = controller.callbacks == null ? null : controller.callbacks.get();
        if (callbacks == null) {
            return null;
        }
        Launcher launcher = callbacks.getLauncher();
        if (launcher.isFinishing()) {
            return null;
        }
        return launcher;
    }

    /**
     * Takes at most 4 music or video apps, 1 dialer and 1 browser, six items at most, then sorts
     * the combined list by priority. With 7 music candidates, only the 4 highest sort orders
     * remain.
     */
    public static List<LaunchableItem> getRecommendApps(Context context) {
        List<LaunchableItem> allApps = getAllApps();
        List<LaunchableItem> apps = new ArrayList();
        apps.addAll(sortedSubList(getLauncherRecommendApps(context, allApps), 0, 4));
        apps.addAll(sortedSubList(getDialerApps(context, allApps), 0, 1));
        apps.addAll(sortedSubList(getBrowserApps(context, allApps), 0, 1));
        Collections.sort(apps, priorityComparator);
        return apps;
    }

    /**
     * Sorts the given list in place and returns a view of it; toIndex is clamped to the size, so 2
     * items with toIndex 4 gives both and an empty list gives an empty view. Callers pass
     * fromIndex 0.
     */
    private static List<LaunchableItem> sortedSubList(List<LaunchableItem> apps, int fromIndex, int toIndex) {
        Collections.sort(apps, priorityComparator);
        return apps.subList(fromIndex, toIndex > apps.size() ? apps.size() : toIndex);
    }

    /**
     * The default browser is moved to the front, but the priority sort that follows reorders the
     * list; because Collections.sort is stable, the front position survives only among equal sort
     * orders.
     */
    private static List<LaunchableItem> getBrowserApps(Context context, List<LaunchableItem> allApps) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        LaunchableItem defaultApp = getDefaultBrowserApp(context, allApps);
        List<LaunchableItem> apps = getResolvedApps(context, intent, allApps);
        if (defaultApp != null) {
            apps.remove(defaultApp);
            apps.add(0, defaultApp);
        }
        Collections.sort(apps, priorityComparator);
        return apps;
    }

    /**
     * First looks for a launcher activity in the default browser's package, then falls back to
     * resolving a VIEW intent for the browser URI. The result is matched against allApps by
     * flattened component, and null is returned when no item matches.
     */
    private static LaunchableItem getDefaultBrowserApp(Context context, List<LaunchableItem> allApps) {
        ComponentName cn = null;
        ResolveInfo defaultBrowserRes = LauncherUtils.getDefaultBrowser(context);
        if (defaultBrowserRes != null) {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            String targetPackage = defaultBrowserRes.activityInfo.packageName;
            intent.setPackage(targetPackage);
            String targetClass = ComponentUtils.resolveActivityName(context.getPackageManager(), intent, defaultBrowserRes.activityInfo.name);
            if (targetClass != null) {
                cn = new ComponentName(targetPackage, targetClass);
            }
        }
        if (cn == null) {
            cn = IntentLauncher.resolveComponent(context, null, null, "android.intent.action.VIEW", BrowserUtils.getBrowserUri(context), null, "android.intent.category.BROWSABLE");
        }
        if (cn == null) {
            return null;
        }
        for (LaunchableItem app : allApps) {
            if (!(app.getIntent() == null || app.getIntent().getComponent() == null || !app.getIntent().getComponent().flattenToString().equals(cn.flattenToString()))) {
                return app;
            }
        }
        return null;
    }

    /**
     * Every listed app whose activity handles DIAL counts as a dialer.
     */
    private static List<LaunchableItem> getDialerApps(Context context, List<LaunchableItem> allApps) {
        return getResolvedApps(context, new Intent("android.intent.action.DIAL"), allApps);
    }

    /**
     * Order of additions: the resolved music player, then apps from the package list, then
     * shortcuts from the music folder that are not already present and whose sort order is not 0.
     */
    private static List<LaunchableItem> getLauncherRecommendApps(Context context, List<LaunchableItem> allApps) {
        List<LaunchableItem> apps = new ArrayList();
        LaunchableItem musicApp = getMusicPlayerApp(context, allApps);
        if (musicApp != null) {
            apps.add(musicApp);
        }
        addMusicVideoApps(apps, allApps);
        Launcher launcher = getLauncher();
        if (launcher != null) {
            FolderItem musicFolder = null;
            // Iterates over a copy of the folder map values; when several folders qualify, the
            // last one checked wins.
            for (FolderItem folder : (List<FolderItem>) new ArrayList(launcher.getFolderMap().values())) {
                if (isMusicCard(launcher, folder)) {
                    musicFolder = folder;
                }
            }
            if (musicFolder != null) {
                for (FolderChildItem child : musicFolder.children) {
                    if ((child instanceof AppShortcutItem) && !apps.contains((AppShortcutItem) child) && ((AppShortcutItem) child).getSortOrder() != 0) {
                        apps.add((AppShortcutItem) child);
                    }
                }
            }
        }
        return apps;
    }

    /**
     * Appends in allApps order and skips apps already present, so the music player added earlier
     * is not repeated.
     */
    private static void addMusicVideoApps(List<LaunchableItem> recommands, List<LaunchableItem> allApps) {
        for (LaunchableItem app : allApps) {
            if (!(app.getIntent() == null || app.getIntent().getComponent() == null || !musicVideoPackages.contains(app.getIntent().getComponent().getPackageName()) || recommands.contains(app))) {
                recommands.add(app);
            }
        }
    }

    /**
     * True for a FolderItem with category 3 or whose name equals the R.string.qg text.
     */
    public static boolean isMusicCard(Launcher launcher, FolderInfo<?, ?> folder) {
        if ((folder instanceof FolderItem) && (((FolderItem) folder).getCategory() == 3 || launcher.getString(R.string.qg).equals(((FolderItem) folder).getName()))) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the MUSIC_PLAYER action and returns the listed app with exactly that component, or
     * null.
     */
    private static LaunchableItem getMusicPlayerApp(Context context, List<LaunchableItem> allApps) {
        ComponentName cn = IntentLauncher.resolveComponent(context, null, null, "android.intent.action.MUSIC_PLAYER", null, null, null);
        if (cn == null) {
            return null;
        }
        for (LaunchableItem app : allApps) {
            if (!(app.getIntent() == null || app.getIntent().getComponent() == null || !app.getIntent().getComponent().flattenToString().equals(cn.flattenToString()))) {
                return app;
            }
        }
        return null;
    }

    /**
     * Keys are built as "package/class", the same form as ComponentName.flattenToString, e.g.
     * "com.a/com.a.Main". An empty query result returns an empty list.
     */
    private static List<LaunchableItem> getResolvedApps(Context context, Intent intent, List<LaunchableItem> allApps) {
        List<LaunchableItem> apps = new ArrayList();
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!(resolveInfos == null || resolveInfos.size() == 0)) {
            HashSet<String> targets = new HashSet();
            for (ResolveInfo resolveInfo : resolveInfos) {
                targets.add(resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name);
            }
            for (LaunchableItem app : allApps) {
                if (!(app.getIntent() == null || app.getIntent().getComponent() == null || !targets.contains(app.getIntent().getComponent().flattenToString()))) {
                    apps.add(app);
                }
            }
            Collections.sort(apps, priorityComparator);
        }
        return apps;
    }

    /**
     * The launcher preference decides whether getItems or getAllItems supplies the candidates.
     */
    private static ArrayList<LaunchableItem> getAllApps() {
        if (LauncherPrefs.isHideAppsShowInSearch(App.getInstance())) {
            return App.getInstance().getController().getItems();
        }
        return App.getInstance().getController().getAllItems();
    }

    /**
     * Returns true only when an ad load was started. It needs a network connection, and either the
     * show interval since the last show has passed or showCount has reached the frequency (default
     * 5). It also needs a nonzero daily limit and either a new day or fewer shows than that limit
     * today. With the default daily limit of 0, no ad is loaded.
     */
    public static boolean maybeShow(Context context, NativeAdListener adListener) {
        boolean result = false;
        if (adLoader == null) {
            // Built with the application context so the loader does not keep the caller's context.
            adLoader = new AdLoader(context.getApplicationContext(), "hs");
            adLoader.setOptions(true, false);
            adLoader.setEnabled(true);
            adLoader.setDisplayOptions(true, true);
        }
        if (lastShowTime < 0) {
            lastShowTime = CategoryStore2.getSavedSequence(context, "hs", "1");
        }
        if (showCount < 0) {
            showCount = CategoryStore2.getStep(context, "hs");
        }
        // Every call counts and is saved, even offline or when the ad is refused. Example: a saved
        // step of 3 becomes 4 here, and the next call reaches 5 and meets the default frequency.
        showCount++;
        CategoryStore2.saveStep(context, "hs", showCount);
        if (NetworkUtils3.isConnected(context)) {
            long interval = ConfigManager.getAdConfig(context).getShowInterval("hs", 0L);
            int times = (int) ConfigManager.getAdConfig(context).getShowFrequency("hs", 5L);
            // An interval or frequency of 0 turns that condition off.
            if ((interval != 0 && System.currentTimeMillis() - lastShowTime > interval) || (times != 0 && showCount >= times)) {
                long dailyLimit = ConfigManager.getAdConfig(context).getDailyShowLimit("hs", 0L);
                if (dailyLimit != 0) {
                    if (lastShowDay < 0) {
                        lastShowDay = CategoryStore2.getLastValue(App.getInstance(), "hs");
                    }
                    if (dailyShowCount < 0) {
                        dailyShowCount = CategoryStore2.getLastCount(App.getInstance(), "hs");
                    }
                    int today = getDayOfYear();
                    // Example: limit 3, lastShowDay 40, dailyShowCount 3. On day 40 nothing loads;
                    // on day 41 the load goes ahead.
                    if (lastShowDay != today || ((long) dailyShowCount) < dailyLimit) {
                        adLoader.loadAd(adListener);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Time.yearDay is the 0-based day of the year, so only the day within the year is compared.
     */
    private static int getDayOfYear() {
        Time current = new Time();
        current.setToNow();
        return current.yearDay;
    }

    /**
     * Passes the ad to the loader, if one exists.
     */
    public static void setCallback(NativeAd ad) {
        if (adLoader != null) {
            adLoader.setCallback(ad);
        }
    }

    /**
     * Fills the icon, title, body and action views, then binds them either through the Google ad
     * object or by registering them with the ad. It ends with recordShow, so every bind counts as
     * a show and resets the frequency counter.
     */
    public static void bindAdView(NativeAd currentAd, final ViewGroup contentView) {
        contentView.findViewById(R.id.s6).setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, -788529152}));
        ImageView adIcon = (ImageView) contentView.findViewById(R.id.cz);
        adIcon.setImageBitmap(currentAd.getIconBitmap());
        TextView adTitle = (TextView) contentView.findViewById(R.id.h8);
        adTitle.setText(currentAd.getTitle());
        TextView adBody = (TextView) contentView.findViewById(R.id.s8);
        adBody.setText(currentAd.getSummary());
        final TextView adAction = (TextView) contentView.findViewById(R.id.en);
        ColorDrawable normalColor = new ColorDrawable(-16732929);
        LayerDrawable pressColor = new LayerDrawable(new Drawable[]{normalColor, contentView.getContext().getResources().getDrawable(R.drawable.a7)});
        StateListDrawable background = new StateListDrawable();
        // The pressed state must be added before the empty state set, because the first matching
        // entry wins and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, pressColor);
        background.addState(new int[0], normalColor);
        adAction.setBackgroundDrawable(background);
        adAction.setText(currentAd.getCallToAction());
        // Google ads take their view elements and bind the whole content view themselves.
        if (AdUtil.isGoogleAd(currentAd)) {
            GgAdInteraction currentAdInteraction = (GgAdInteraction) currentAd.getAdObject();
            // The ad object's own icon drawable, when present, replaces the bitmap set above.
            if (!(currentAdInteraction.getIcon() == null || currentAdInteraction.getIcon().getDrawable() == null)) {
                adIcon.setImageDrawable(currentAdInteraction.getIcon().getDrawable());
            }
            AdViewElements adViewElements = new AdViewElements();
            adViewElements.mBodyView = adBody;
            adViewElements.mCallToActionView = adAction;
            adViewElements.mHeadlineView = adTitle;
            adViewElements.mImageView = adIcon;
            currentAdInteraction.setAdViewElements(adViewElements);
            currentAdInteraction.bindView(contentView, -1, -2);
        } else {
            // Icon, title and action views are registered with the ad together with the s5
            // container.
            List<View> views = new ArrayList();
            views.add(adIcon);
            views.add(adTitle);
            views.add(adAction);
            currentAd.registerView(contentView.findViewById(R.id.s5), views);
            // Card ads get a listener that keeps a reference to the action view.
            if (AdUtil.isCardFutureAd(currentAd) && adAction != null) {
                ((CardFuture) currentAd.getAdObject()).setListener(new CardListener() {
                    final TextView textView = adAction;
                });
            }
        }
        recordShow(App.getInstance());
    }

    /**
     * Resets the frequency counter and saves the show time. The daily count goes up on the same
     * day and restarts at 1 on a new one. Example: lastShowDay 40 and count 2 become 3 today on
     * day 40, or 1 on day 41. A lastShowDay still at -1 always counts as a new day.
     */
    private static void recordShow(Context context) {
        lastShowTime = System.currentTimeMillis();
        showCount = 0;
        CategoryStore2.saveSequence(context, "hs", "1", lastShowTime);
        CategoryStore2.saveStep(context, "hs", showCount);
        int today = getDayOfYear();
        if (today == lastShowDay) {
            dailyShowCount++;
        } else {
            lastShowDay = today;
            dailyShowCount = 1;
        }
        // Both daily values are saved so that limits carry over when the process restarts.
        CategoryStore2.saveLastValue(context, "hs", lastShowDay);
        CategoryStore2.saveLastCount(context, "hs", dailyShowCount);
    }
}
