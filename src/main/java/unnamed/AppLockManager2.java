/*
 * Keeps a process-wide, in-memory record of launcher apps and of apps the user has locked, and
 * answers lock and recent-use queries about them. The single instance is built through
 * getInstance. It loads locked entries from the AppInfo table and launchable activities from the
 * package manager. launchableApps is ordered by appComparator, and lockedApps is ordered by
 * component name. Lock and unlock calls copy or drop matching launchable entries, persist the
 * change and notify registered observers. Persisted usage records let recently used apps skip the
 * lock until a timeout read from AppLockManager, and the binder field forwards remote calls to
 * this instance or to LockManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;
import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * App Lock Manager
 */
public class AppLockManager2 {
    /**
     * Holds the application context, taken in the constructor, rather than the context passed in.
     */
    Context context;
    /**
     * Package names treated as whitelisted. A name's position sets its order among type-1 apps in
     * appComparator. loadApps appends names the user marked through preferences, so the list only
     * grows while the process lives.
     */
    public static final List<String> whitelistNames = new ArrayList<>();
    /**
     * Filled once from whitelistNames in the static block; later additions to the list are not
     * copied here.
     */
    public static final HashSet<String> whitelistSet = new HashSet<>();
    /**
     * Packages never added to launchableApps, in addition to this app's own package.
     */
    public static final List<String> excludedPackages = new ArrayList<>();

    private static AppLockManager2 sInstance;
    /**
     * Guards creation of sInstance and is also held by loadApps. It is created at the end of the
     * static block, which runs before getInstance can be called.
     */
    private static Object sLock;

    static {
        whitelistNames.add("com.tencent.mobileqq");
        whitelistNames.add("com.tencent.mm");
        whitelistNames.add("com.whatsapp");
        whitelistNames.add("com.facebook.katana");
        whitelistNames.add("com.facebook.orca");
        whitelistNames.add("com.android.mms");
        whitelistNames.add("com.android.contacts");
        whitelistNames.add("com.sec.android.gallery3d");
        whitelistNames.add("com.android.gallery3d");
        whitelistNames.add("com.google.android.apps.plus");
        whitelistNames.add("com.google.android.gm");
        whitelistNames.add("com.google.android.youtube");
        whitelistNames.add("com.instagram.android");
        whitelistNames.add("com.android.chrome");
        whitelistNames.add("com.android.vending");
        whitelistNames.add("com.android.email");
        whitelistNames.add("com.sec.android.app.myfiles");
        whitelistNames.add("com.google.android.talk");
        whitelistNames.add("com.viber.voip");
        whitelistNames.add("com.android.providers.downloads.ui");
        whitelistNames.add("com.google.android.googlequicksearchbox");
        whitelistNames.add("com.android.browser");
        whitelistNames.add("com.google.android.gms");
        whitelistNames.add("com.google.android.music");
        whitelistNames.add("com.google.android.apps.photos");
        whitelistNames.add("com.google.android.apps.maps");
        whitelistNames.add("com.android.calendar");
        whitelistNames.add("com.google.android.apps.docs");
        whitelistNames.add("com.sec.android.app.camera");
        whitelistNames.add("com.twitter.android");
        whitelistNames.add("com.samsung.everglades.video");
        whitelistNames.add("com.google.android.play.games");
        whitelistNames.add("com.android.phone");
        whitelistNames.add("com.google.android.dialer");
        whitelistNames.add("com.android.dialer");
        whitelistNames.add("com.google.android.gallery3d");
        whitelistNames.add("com.google.android.email");
        whitelistNames.add("com.google.android.contacts");
        whitelistNames.add("com.google.android.apps.photos");
        whitelistNames.add("com.oppo.gallery3d");
        whitelistNames.add("com.example.facebookmessage");
        whitelistNames.add("com.twitter.android");
        whitelistNames.add("com.sgiggle.production");
        whitelistNames.add("com.sgiggle.production");
        whitelistNames.add("jp.naver.line.android");
        whitelistNames.add("com.kakao.talk");
        whitelistNames.add("com.bbm");
        whitelistNames.add("com.undefware.vkchat");
        whitelistNames.add("com.snapchat.android");
        whitelistNames.add("com.pinterest");
        whitelistNames.add("com.tumblr");
        whitelistNames.add("com.linkedin.android");
        whitelistNames.add("com.path");
        whitelistNames.add("com.asus.contacts");
        whitelistNames.add("com.asus.message");
        whitelistNames.add("com.android.server.telecom");
        whitelistNames.add("com.asus.asusincallui");
        whitelistNames.add("com.asus.gallery");
        whitelistNames.add("com.asus.browser");
        whitelistNames.add("com.asus.email");
        whitelistNames.add("com.asus.collage");
        excludedPackages.add("com.autumn.privacyace");
        excludedPackages.add("com.norbelor.launcher");
        excludedPackages.add("com.telmerex.flocker.global");
        excludedPackages.add("com.lazyswipe");
        excludedPackages.add("launcher.samsung.galaxy.s7.edge.s8.theme");
        for (String name : whitelistNames) {
            whitelistSet.add(name);
        }
        sLock = new Object();
    }

    /**
     * Orders apps for display: locked before unlocked, then higher getType first, then for type 1
     * by position in whitelistNames, then by label under LauncherUtils.collator, and last by
     * className. launchableApps is a TreeSet built on this comparator, so two entries that tie on
     * every key count as one and the second is not added.
     */
    private Comparator<AppInfo> appComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            return compareApps(lhs, rhs);
        }

        public int compareApps(AppInfo lhs, AppInfo rhs) {
            // First comparison: LOCKED vs UNLOCKED
            final boolean lhsLocked = isLocked(lhs);
            final boolean rhsLocked = isLocked(rhs);
            // isLocked takes the lockedApps monitor, so every comparison of launchable entries
            // briefly locks lockedApps.
            if (lhsLocked != rhsLocked) {
                return lhsLocked ? -1 : 1;
            }

            // Second comparison: Compare by AppType
            final int lhsType = lhs.getType();
            final int rhsType = rhs.getType();
            if (lhsType != rhsType) {
                // A higher type sorts first, so a type-1 app comes before a type-0 app.
                return lhsType > rhsType ? -1 : 1;
            }

            // Third comparison: Applist type, compare by index in whitelistNames
            if (lhsType == 1) {
                // indexOf returns -1 for a name absent from the list, so such a type-1 app sorts
                // ahead of every listed one. For listed names the smaller index wins: indices 3
                // and 10 give -1.
                final int i1 = whitelistNames.indexOf(lhs.getPackageName());
                final int i2 = whitelistNames.indexOf(rhs.getPackageName());
                if (i1 > i2) {
                    return 1;
                } else if (i1 < i2) {
                    return -1;
                }
            }

            final String lhsL = lhs.getLabel();
            final String rhsL = rhs.getLabel();
            int ret = LauncherUtils.collator.compare(lhsL, rhsL);
            if (ret == 0)
                ret = lhs.className.compareTo(rhs.className);
            return ret;
        }
    };

    /**
     * Display order is fixed when each entry is inserted, so later lock or type changes do not
     * reorder it. getLaunchableApps re-sorts a copy for that reason.
     */
    private TreeSet<AppInfo> launchableApps = new TreeSet<AppInfo>(appComparator);
    /**
     * Keyed only by getComponentName. A fresh AppInfo holding just packageName and className
     * therefore finds the stored entry, whatever its other fields.
     */
    private TreeSet<AppInfo> lockedApps = new TreeSet<AppInfo>(new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            return compareByPackage(lhs, rhs);
        }

        public int compareByPackage(AppInfo lhs, AppInfo rhs) {
            return lhs.getComponentName().compareTo(rhs.getComponentName());
        }
    });
    private List<AllowedAppInfo> usageRecords = new ArrayList<>();
    /**
     * Observers called on lock and unlock; every access holds this list's own monitor.
     */
    private List<AppObserver> listeners = new LinkedList<AppObserver>();

    /**
     * Free-form value set by callers and handed back by the binder's getSource.
     */
    String source;

    public void setSource(String source){
        this.source = source;
    }

    /**
     * Private, so getInstance, which holds sLock, is the only creator. loadApps takes sLock again
     * here, which works because Java monitors are reentrant for the thread that holds them.
     */
    private AppLockManager2(Context context) {
        this.context = context.getApplicationContext();
        this.loadApps();
    }

    public void addListener(AppObserver observer) {
        synchronized (listeners) {
            // Skips an observer already present as judged by equals, so registering twice still
            // gives one callback per event.
            if (!listeners.contains(observer))
                listeners.add(observer);
        }
    }

    public void removeListener(AppObserver observer) {
        synchronized (listeners) {
            listeners.remove(observer);
        }
    }

    /**
     * Unlocking is reported through onAppClosed. A RemoteException from one observer is ignored
     * and the remaining observers are still called.
     */
    private void notifyAppUnlocked(AppInfo appInfo) {
        synchronized (listeners) {
            for (AppObserver observer : listeners) {
                try {
                    observer.onAppClosed(appInfo);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Locking is reported through onAppOpened, with the same per-observer error handling as
     * notifyAppUnlocked.
     */
    private void notifyAppLocked(AppInfo appInfo) {
        synchronized (listeners) {
            for (AppObserver observer : listeners) {
                try {
                    observer.onAppOpened(appInfo);
                } catch (RemoteException e) {
                }
            }
        }
    }

    // Returns true if a listener with this name and status 0 exists; drops listeners that fail
    public boolean removeListenerByPackage(String packageName) {
        synchronized (listeners) {
            List<AppObserver> broken = new ArrayList<>();
            for (AppObserver observer : listeners) {
                try {
                    if (observer.getName().equals(packageName) && observer.getStatus() == 0) {
                        // Returning here skips the cleanup below. Observers that failed earlier in
                        // this scan stay registered until a later scan reaches the end.
                        return true;
                    }
                } catch (RemoteException e) {
                    broken.add(observer);
                }
            }

            // Failed observers are removed after the loop, because removing during the for-each
            // would throw ConcurrentModificationException.
            for (AppObserver o : broken) {
                listeners.remove(o);
            }

            return false;
        }
    }

    // Updates the insert time of an existing usage record, or adds a new one
    public void recordUsage(final String componentName) {
        if (componentName == null)
            return;

        // DetectService is told before the list lock is taken, and also when a record already
        // exists.
        DetectService.getInstance().markAllowed(componentName);

        synchronized (usageRecords) {
            for (AllowedAppInfo info : usageRecords) {
                // Matching is exact string equality, so "p/p.Main" and "p" are kept as separate
                // records.
                if (info.getComponentName().equals(componentName)) {
                    info.setInsertTime(System.currentTimeMillis());
                    // Each repeat call persists the refreshed time.
                    info.save();
                    return;
                }
            }

            //add new usage record
            AllowedAppInfo allowed = new AllowedAppInfo();
            allowed.setComponentName(componentName);
            allowed.setInsertTime(System.currentTimeMillis());
            allowed.save();
            usageRecords.add(allowed);
        }
    }

    /**
     * Removes records for a package or for one component. With "p", records named "p" and
     * "p/p.Main" are removed but "pq/pq.Main" stays, because the prefix check includes the slash.
     * Input that StringUtils.isEmpty accepts returns at once.
     */
    public void clearUsage(final String componentName) {
        if (StringUtils.isEmpty(componentName))
            return;

        synchronized (usageRecords) {
            // Matches are collected first and deleted afterwards, since removing from usageRecords
            // inside its own for-each loop would throw ConcurrentModificationException.
            List<AllowedAppInfo> pending = new ArrayList<AllowedAppInfo>();
            for (AllowedAppInfo info : usageRecords) {
                String name = info.getComponentName();
                if (name.equals(componentName) || name.startsWith(componentName + "/"))
                    pending.add(info);
            }

            for (AllowedAppInfo info : pending) {
                // Each match is deleted from storage first and then from the list.
                info.delete();
                usageRecords.remove(info);
            }
        }
    }

    public int getUsageCount() {
        synchronized (usageRecords) {
            return usageRecords.size();
        }
    }

    public void clearAllUsage() {
        synchronized (usageRecords) {
            if (usageRecords != null)
                usageRecords.size();
            // Memory is cleared before storage. An exception from AllowedAppInfo.deleteAll is
            // swallowed, so the list ends up empty either way.
            usageRecords.clear();
            try{
                AllowedAppInfo.deleteAll();
            }catch(Exception e){
            }

        }
    }

    /**
     * True when some record's package name occurs as a substring of the app's component name and
     * the lock timeout has not run out since that record's insert time.
     */
    public boolean isRecentlyUsed(AppInfo appInfo) {
        synchronized (usageRecords) {
            for (AllowedAppInfo allowedInfo : usageRecords) {
                if (appInfo.getComponentName().contains(allowedInfo.getPackageName())) {
                    long timePassed = System.currentTimeMillis() - allowedInfo.getInsertTime();
                    // The timeout is read again for each matching record.
                    long usageAllowPeriod = AppLockManager.getTimeout(context);
                    // these two periods always count as recently used
                    if(usageAllowPeriod == 5000L || usageAllowPeriod == Long.MAX_VALUE){
                        return true;
                    }
                    // Example: with a 60000 ms timeout and a record inserted 20000 ms ago, the
                    // result is true and the period restarts from now. At 70000 ms the loop moves
                    // on to the next record. The new insert time is kept in memory only, as save()
                    // is not called here.
                    if (timePassed < usageAllowPeriod) {
                        allowedInfo.setInsertTime(System.currentTimeMillis());
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * appInfo is not read. The result is true when any record, for any app, is younger than the
     * timeout, and false when there are no records.
     */
    public boolean hasRecentUsage(AppInfo appInfo) {
        synchronized (usageRecords) {
            if(usageRecords.size() == 0)
                return false;

            for (AllowedAppInfo allowedInfo : usageRecords) {
                long timePassed = System.currentTimeMillis() - allowedInfo.getInsertTime();
                long usageAllowPeriod = AppLockManager.getTimeout(context);
                // Both branches apply the same elapsed-time test; with Long.MAX_VALUE every record
                // passes.
                if(usageAllowPeriod == 5000L || usageAllowPeriod == Long.MAX_VALUE){
                    if(timePassed < usageAllowPeriod)
                        return true;
                } else
                    if (timePassed < usageAllowPeriod) {
                        return true;
                    }
            }

            return false;
        }
    }

    /**
     * Get the instance of AppLockManager
     *
     * @param context
     * @return
     */
    public static AppLockManager2 getInstance(Context context) {
        // Synchronizing on sLock makes concurrent first calls build only one instance. context is
        // used only by the first call; later calls get the existing instance.
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new AppLockManager2(context);
            }
            return sInstance;
        }
    }

    /**
     * Get installed applications
     *
     * @return
     */
    public List<AppInfo> getLaunchableApps() {
        // Copies under the lock and sorts the copy, because the TreeSet order was set at
        // insertion. That was before loadApps raised types and before any later lock or unlock.
        synchronized (launchableApps) {
            List<AppInfo> out = new ArrayList<>(launchableApps);
            Collections.sort(out, appComparator);
            // The copy holds the same AppInfo objects, so setting locked here changes the stored
            // entries too. The flag shows whether some locked entry has this package, not whether
            // this exact activity is locked.
            for (AppInfo info : out) {
                if(isLockedActivity(info.packageName)){
                    info.locked=true;
                }else{
                    info.locked=false;
                }
            }
            return out;
        }
    }

    /**
     * Get locked application
     *
     * @return
     */
    public List<AppInfo> getLockedApps() {
        // Marks every stored locked entry as locked before handing out the copy, which shares
        // those objects.
        synchronized (lockedApps) {
            List<AppInfo> out = new ArrayList<AppInfo>(lockedApps);
            for (AppInfo info : out) {
                info.locked = true;
            }
            return out;
        }
    }

    /**
     * Get the count of locked applications
     * @return
     */
    public int getLockedCount() {
        synchronized (lockedApps) {
            return lockedApps.size();
        }
    }



    /**
     * Linear lookup in the list rather than in whitelistSet, so names appended by loadApps are
     * seen.
     */
    private boolean isWhitelisted(String packageName) {
        return whitelistNames.contains(packageName);
    }

    /**
     * Rebuilds both sets. Locked entries come from the AppInfo table, and launchable ones from
     * activities answering ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    private void loadApps() {
        final PackageManager pm = context.getPackageManager();

        // Load locked apps
        List<AppInfo> fromDatabase = AppInfo.listAll(AppInfo.class);
        synchronized (lockedApps) {
            lockedApps.clear();
            for (AppInfo info : fromDatabase) {
                // lockedApps was just cleared, so this skips only rows repeating a component
                // already added and rows whose app isInstalled reports as absent.
                if (!this.isLockedPackage(info.getComponentName()) && info.isInstalled(pm)) {
                    lockedApps.add(info);
                }
            }
        }

        // Load launchable apps
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> resolveInfo = pm.queryIntentActivities(mainIntent, 0);
        // sLock is taken before launchableApps. When called from the constructor, the thread
        // already holds sLock through getInstance.
        synchronized (sLock) {
            synchronized (launchableApps) {
                launchableApps.clear();
                for (int i = 0; i < resolveInfo.size(); i++) {
                    final ResolveInfo info = resolveInfo.get(i);
                    if (!info.activityInfo.packageName.equals(context.getPackageName())
                            && !excludedPackages.contains(info.activityInfo.packageName)){
                        final AppInfo appInfo = new AppInfo(pm, info);
                        launchableApps.add(appInfo);

                        //add custom whitelist
                        if (PreferenceHelper.getBoolean2(context, "app_list_whitelist",
                                "privacy_app_" + appInfo.getPackageName(), false)
                                && !whitelistNames.contains(appInfo.getPackageName()))
                            whitelistNames.add(appInfo.getPackageName());

                        // The type is raised after the add, so the entry keeps the TreeSet
                        // position it got with its old type.
                        if (isWhitelisted(appInfo.packageName) && appInfo.getType()
                                < 1)
                            appInfo.setType(1);
                    }
                }
            }
        }
    }

    /**
     * Reruns loadApps, which also takes sLock, unlike refreshApps.
     */
    protected void reload() {
        this.loadApps();
    }

    /**
     * Returns the first launchable entry in display order whose package matches, or null if none
     * does.
     */
    public AppInfo findAppByPackage(String packageName) {
        synchronized (launchableApps) {
            for(AppInfo info : launchableApps) {
                if (info.getPackageName().equals(packageName))
                    return info;
            }

            return null;
        }
    }

    /**
     * Same steps as loadApps, but without taking sLock. It is reached through refreshApps, which
     * holds this instance's monitor instead.
     */
    private void reloadApps() {
        final PackageManager pm = context.getPackageManager();

        // Load locked apps
        List<AppInfo> fromDatabase = AppInfo.listAll(AppInfo.class);
        synchronized (lockedApps) {
            lockedApps.clear();
            for (AppInfo info : fromDatabase) {
                if (!this.isLockedPackage(info.getComponentName()) && info.isInstalled(pm)) {
                    lockedApps.add(info);
                }
            }
        }

        // Load launchable apps
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> resolveInfo = pm.queryIntentActivities(mainIntent, 0);
        synchronized (launchableApps) {
            launchableApps.clear();
            for (int i = 0; i < resolveInfo.size(); i++) {
                final ResolveInfo info = resolveInfo.get(i);
                if (!info.activityInfo.packageName.equals(context.getPackageName())
                        && !excludedPackages.contains(info.activityInfo.packageName)) {
                    final AppInfo appInfo = new AppInfo(pm, info);
                    launchableApps.add(appInfo);

                    //add custom whitelist
                    if (PreferenceHelper.getBoolean2(context, "app_list_whitelist",
                            "privacy_app_" + appInfo.getPackageName(), false)
                            && !whitelistNames.contains(appInfo.getPackageName()))
                        whitelistNames.add(appInfo.getPackageName());

                    if (isWhitelisted(appInfo.packageName) && appInfo.getType()
                            < 1)
                        appInfo.setType(1);
                }
            }
        }
    }

    /**
     * Synchronized on the instance, so it cannot overlap unlockApp or another refresh.
     */
    public synchronized void refreshApps() {
        reloadApps();
    }

    /**
     * Check if application is locked
     *
     * @param appInfo
     * @return
     */
    public boolean isLocked(AppInfo appInfo) {
        // Membership uses the component-name comparator, so any AppInfo with the same package and
        // class counts as locked.
        synchronized (lockedApps) {
            return lockedApps.contains(appInfo);
        }
    }

    // Checks whether the "package/class" component given in root is in lockedApps
    boolean isLockedPackage(String root) {
        synchronized (lockedApps) {
            try {
                // "p/p.Main" gives package "p" and class "p.Main", while "p" alone gives an empty
                // class. Any throwable, such as the one from a null root, returns false.
                String[] cn = root.split("/");
                final AppInfo info = new AppInfo();
                info.packageName = cn[0];
                if (cn.length > 1) {
                    info.className = cn[1];
                } else {
                    info.className = "";
                }
                return isLocked(info);
            } catch (Throwable e) {
                return false;
            }

        }
    }

    // Checks whether lockedApps holds an entry with this package name
    public boolean isLockedActivity(final String componentName) {
        synchronized (lockedApps) {
            final AppInfo info = new AppInfo();
            info.packageName = componentName;
            // ceiling finds the smallest locked entry at or above a probe that has only
            // packageName set. The check below then confirms that this entry has the same package,
            // so the answer relies on where a package's entries sort relative to that probe under
            // the component-name comparator.
            final AppInfo app = lockedApps.ceiling(info);
            return app != null && app.packageName.equals(componentName);
        }
    }

    // Checks whether lockedApps contains packageName + className
    public boolean isLockedComponent(String packageName, String className) {
        synchronized (lockedApps) {
            synchronized (lockedApps) {
                try {
                    final AppInfo info = new AppInfo();
                    info.packageName = packageName;
                    info.className = className;
                    // Any throwable while building the probe or comparing gives false.
                    return isLocked(info);
                } catch (Throwable e) {
                    return false;
                }

            }
        }
    }

    /**
     * Matches the full component-name string of locked entries, not only the package.
     */
    public AppInfo findAppByName(String packageName) {
        synchronized (lockedApps) {
            for(AppInfo info : lockedApps) {
                if (info.getComponentName().equals(packageName))
                    return info;
            }

            return null;
        }
    }

    /**
     * Lock application
     *
     * @param appInfo
     */
    public void lockApp(AppInfo appInfo) {
        if (appInfo == null)
            return;

        // Gathers every launchable activity of the same package, so locking one entry locks all of
        // them.
        List<AppInfo> list = new ArrayList<AppInfo>();
        synchronized (launchableApps) {
            for (AppInfo info : this.launchableApps) {
                if (info.getPackageName().equals(appInfo.getPackageName()))
                    list.add(info);
            }
        }

        synchronized (lockedApps) {
            for (AppInfo info : list) {
                if (!isLocked(info)) {
                    // A new AppInfo holding only package and class goes into lockedApps, so that
                    // set shares no objects with launchableApps. The launchable entry is the one
                    // that is saved and passed to observers.
                    AppInfo newInfo = new AppInfo();
                    newInfo.packageName = info.packageName;
                    newInfo.className = info.className;
                    lockedApps.add(newInfo);
                    try {
                        // A failed save is ignored; the in-memory lock still applies for this
                        // process.
                        info.save();
                    } catch (Exception e) {
                    }
                    this.notifyAppLocked(info);
                }
            }
        }

        // Stores the new count after the lockedApps monitor is released.
        AppLockManager.setLockedAppSize(this.context, this.lockedApps.size());
    }

    /**
     * Unlock application
     *
     * @param appInfo
     */
    public synchronized void unlockApp(final AppInfo appInfo) {
        // appInfo must be non-null; its package selects every launchable activity to unlock.
        List<AppInfo> list = new ArrayList<AppInfo>();
        synchronized (launchableApps) {
            for (AppInfo info : this.launchableApps) {
                if (info.getPackageName().equals(appInfo.getPackageName()))
                    list.add(info);
            }
        }

        synchronized (lockedApps) {
            for (AppInfo info : list) {
                // isLockedPackage rebuilds a probe from the component name. remove then drops the
                // stored copy, which compares equal by component name even though it is a
                // different object.
                if (this.isLockedPackage(info.getComponentName())) {
                    lockedApps.remove(info);
                    try {
                        // Deletes the launchable entry's persisted row, ignoring any exception.
                        info.delete();
                    } catch (Exception e) {
                    }
                    this.notifyAppUnlocked(info);
                }
            }

            AppLockManager.setLockedAppSize(this.context, this.lockedApps.size());
        }
    }

    /**
     * Sends launchable package names that are not yet whitelisted, minus those matching the
     * pattern, to BlacklistClient on a new thread. Each name returned is stored as a whitelist
     * preference. refreshApps then rereads the apps, so the preference check in the reload adds
     * those names to whitelistNames.
     */
    protected void scanWhitelistUsage() {
        try {
            // The list is filled under the launchableApps lock before the thread starts, so the
            // thread works on a snapshot.
            final List<String> list = new ArrayList<String>();
            synchronized (launchableApps) {
                for (AppInfo info : launchableApps) {
                    if (!whitelistNames.contains(info.getPackageName()) && !info.getPackageName().matches(".*google.*"))
                        list.add(info.getPackageName());
                }
            }
            if (list.size() >= 0) {

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Set<String> result = BlacklistClient.queryBlacklist(list);
                            for (String name: result) {
                                PreferenceHelper.putBoolean(context, "app_list_whitelist",
                                        "privacy_app_" + name, true);
                            }

                            // Any exception from the query or the refresh is swallowed on the
                            // background thread.
                            refreshApps();
                        } catch (Exception e) {

                        }
                    }
                })).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts from DetectService.detectInterval; the binder's getScanInterval reads this field of
     * the enclosing instance.
     */
    int scanInterval = DetectService.detectInterval;
    public void  setScanInterval(int interval){
        this.scanInterval = interval;
    }

    /**
     * Remote-facing object. Manager calls go through getInstance(context), the lock-session calls
     * go to the LockManager singleton, and getScanInterval reads this instance's field.
     */
    public AppListStub binder = new AppListStub() {
        @Override
        public void refreshApps() {
            AppLockManager2.getInstance(context).refreshApps();
        }

        @Override
        public void unlockApp(AppInfo appInfo) {
            AppLockManager2.getInstance(context).unlockApp(appInfo);
        }

        @Override
        public boolean isLockedActivity(String componentName) {
            return AppLockManager2.getInstance(context).isLockedActivity(componentName);
        }

        @Override
        public boolean isLockedComponent(String packageName, String className) {
            return AppLockManager2.getInstance(context).isLockedComponent(packageName, className);
        }

        @Override
        public boolean isLocked(AppInfo info) {
            return AppLockManager2.getInstance(context).isLocked(info);
        }

        @Override
        public void lockApp(AppInfo appInfo) {
            AppLockManager2.getInstance(context).lockApp(appInfo);
        }

        @Override
        public boolean isRecentlyUsed(AppInfo appInfo) {
            return AppLockManager2.getInstance(context).isRecentlyUsed(appInfo);
        }

        @Override
        public boolean hasRecentUsage(AppInfo appInfo) {
            return AppLockManager2.getInstance(context).hasRecentUsage(appInfo);
        }

        @Override
        public int getLockedCount() {
            return AppLockManager2.getInstance(context).getLockedCount();
        }

        @Override
        public List<AppInfo> getLockedApps() {
            return AppLockManager2.getInstance(context).getLockedApps();
        }

        @Override
        public AppInfo findAppByName(String name) {
            return AppLockManager2.getInstance(context).findAppByName(name);
        }

        @Override
        public List<AppInfo> getLaunchableApps() {
            return AppLockManager2.getInstance(context).getLaunchableApps();
        }

        @Override
        public void clearAllUsage() {
            AppLockManager2.getInstance(context).clearAllUsage();
        }

        @Override
        public int getUsageCount() {
            return AppLockManager2.getInstance(context).getUsageCount();
        }

        @Override
        public void recordUsage(String componentName) {
            AppLockManager2.getInstance(context).recordUsage(componentName);
        }

        @Override
        public void clearUsage(String componentName) {
            AppLockManager2.getInstance(context).clearUsage(componentName);
        }

        @Override
        public void addListener(AppObserver observer) {
            AppLockManager2.getInstance(context).addListener(observer);
        }

        @Override
        public void removeListener(AppObserver observer) {
            AppLockManager2.getInstance(context).removeListener(observer);
        }

        @Override
        public void scanWhitelistUsage() {
            AppLockManager2.getInstance(context).scanWhitelistUsage();
        }

        @Override
        public int getScanInterval() {
            return scanInterval;
        }

        @Override
        public int getSelectedIndex() {
            return LockManager.getInstance().getSelectedIndex();
        }

        @Override
        public void reset() {
            LockManager.getInstance().reset();
        }

        @Override
        public long getLockStartTime() {
            return LockManager.getInstance().getLockStartTime();
        }

        @Override
        public boolean isUnlocked() {
            return LockManager.getInstance().isUnlocked();
        }

        @Override
        public void setSelectionMade(boolean selectionMade) {
            LockManager.getInstance().setSelectionMade(selectionMade);
        }

        @Override
        public boolean isSelectionMade() {
            return LockManager.getInstance().isSelectionMade();
        }

        @Override
        public void setUnlocked(boolean unlocked) {
            LockManager.getInstance().setUnlocked(unlocked);
        }

        // Returns the same value as getSelectedIndex.
        @Override
        public int getSelectedIndexValue() {
            return LockManager.getInstance().getSelectedIndex();
        }


        @Override
        public void addRecord() {
            LockManager.getInstance().addRecord();
        }

        @Override
        public void setLockStartTime(long ticks) {
            LockManager.getInstance().setLockStartTime(ticks);
        }

        @Override
        public void setUnlockActive(boolean unlockActive) {
            LockManager.getInstance().setUnlockActive(unlockActive);
        }

        @Override
        public void setSelectedIndex(int selectedIndex) {
            LockManager.getInstance().setSelectedIndex(selectedIndex);
        }

        /**
         * Clear all records
         */
        @Override
        public void clearRecords() {
            LockManager.getInstance().clearRecords();
        }

        @Override
        public boolean isPrompted() {
            return LockManager.getInstance().isPrompted();
        }

        @Override
        public void setPrompted(boolean prompted) {
            LockManager.getInstance().setPrompted(prompted);
        }

        @Override
        public long getLastPromptTime() {
            return LockManager.getInstance().getLastPromptTime();
        }

        @Override
        public void setLastPromptTime(long lastPromptTime) {
            LockManager.getInstance().setLastPromptTime(lastPromptTime);
        }

        @Override
        public String getSelectedName() {
            return LockManager.getInstance().getSelectedName();
        }

        @Override
        public String getSource() {
            // Returns the value last passed to setSource, or null if setSource was never called.
            return AppLockManager2.getInstance(context).source;
        }
    };
}
