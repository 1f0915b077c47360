/*
 * Runs process-wide startup when the process starts and owns the one launcher data model that
 * launcher screens share. onCreate sets up leak watching, crash handling, logging, locale
 * resources and several helpers, and does extra scheduling and service work only in the main
 * process. getController builds the model on first use from the icon cache and the shared
 * idle-task queue, and attachLauncher hooks a launcher into it as its callbacks. getResources
 * prefers the locale override held by LocaleResources, and isMainProcess compares a cached process
 * name with the package name.
 */
package com.norbelor.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.features.cleaner.MemoryTipService;
import com.norbelor.launcher.service.PagerService;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import dalvik.system.VMRuntime;

import java.lang.ref.WeakReference;

import unnamed.AdUtil;
import unnamed.AppDataLoader;
import unnamed.AppFlags;
import unnamed.AppHost;
import unnamed.BaseApplication;
import unnamed.CrashHandler;
import unnamed.DisplayUtils;
import unnamed.EventLogger;
import unnamed.IconCache;
import unnamed.IconSizeHelper;
import unnamed.IdleTaskQueue;
import unnamed.LauncherCallbacks;
import unnamed.LauncherModel;
import unnamed.LauncherUtils;
import unnamed.LifecycleHelper;
import unnamed.LocaleResources;
import unnamed.LockerApp;
import unnamed.NotificationTracker;
import unnamed.PrivacyAppGuard;
import unnamed.ServiceScheduler;
import unnamed.StatReporter;

public class App extends BaseApplication implements AppHost {
    private static App instance;
    private final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    private RefWatcher refWatcher;


    @Override
    public void onCreate() {

        // Raises the VM's minimum heap to 4 MB (1024 * 1024 * 4 = 4,194,304 bytes) before any
        // other setup runs.
        VMRuntime.getRuntime().setMinimumHeapSize(1024 * 1024 * 4);
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        CrashHandler.install(App.this, true);
        // The static instance is set only after the superclass, the leak watcher and the crash
        // handler are ready, so getInstance returns null until this point.
        instance = this;
        lifecycleHelper.register(App.this);
        EventLogger.initialize(instance);
        AdUtil.init(App.this);
        LockerApp.init(App.this);
        // The queue must exist before getController runs, because the model is built with it; a
        // model created earlier would receive null.
        sharedState = new IdleTaskQueue();
        LocaleResources.loadResources(this);
        try {
            // Densities below 2 set the flag, so 1.5 gives true and 2.0 gives false; if reading
            // resources throws, the flag keeps its prior value.
            AppFlags.lowDensity = getResources().getDisplayMetrics().density < 2;
        } catch (Throwable ignored) {
        }
        // Other processes of the app skip the scheduler, the prefs listener and the memory-tip
        // service.
        if (isMainProcess(App.this)) {
            try {
                // A failure to start the scheduler is swallowed so that the rest of startup still
                // runs.
                new ServiceScheduler(App.this, "launcher.samsung.galaxy.s7.edge.s8.theme", PagerService.class.getName(), 60 * 60, false).start();
            } catch (Throwable ignored) {
            }
            NotificationTracker.registerPrefsListener(App.this);
            startService(new Intent(App.this, MemoryTipService.class));
        }
        try {
            StatReporter.getStatus();
        } catch (Exception ignored) {
        }

        PrivacyAppGuard.startDetectService(App.this);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayUtils.resetCache();
        LocaleResources.reloadResources(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The model exists only if getController was called at some point, so this guards against
        // it never having been built.
        if (controller != null) {
            controller.unregister(App.this);
        }
    }

    /**
     * Casts the launcher to LauncherCallbacks, which throws ClassCastException if the launcher
     * does not implement it; it also creates the model if none exists yet.
     */
    AppDataLoader attachLauncher(Launcher launcher) {
        final AppDataLoader controller = getController();
        controller.setCallbacks((LauncherCallbacks) launcher);
        return controller;
    }

    /**
     * Returns null while no model exists; otherwise it returns the model's callbacks reference as
     * it stands.
     */
    public WeakReference<LauncherCallbacks> getLauncherRef() {
        return controller == null ? null : controller.callbacks;
    }

    private AppDataLoader controller;
    private IdleTaskQueue sharedState;

    private IconCache createLoader() {
        return IconCache.getInstance(this);
    }

    public IdleTaskQueue getSharedState() {
        return sharedState;
    }

    /**
     * Built once on the first call and then reused for the life of the process.
     */
    public AppDataLoader getController() {
        if (controller == null) {
            controller = new LauncherModel(this, createLoader(), sharedState);
        }
        return controller;
    }

    @Override
    public Resources getResources() {
        // Falls back to the framework resources whenever LocaleResources has nothing loaded yet.
        return LocaleResources.getResources() == null ? super.getResources() : LocaleResources.getResources();
    }

    /**
     * Skips the locale override and returns the framework resources directly.
     */
    public Resources getBaseResources() {
        return super.getResources();
    }

    @Override
    public Typeface getTypeface(Context context) {
        // Returns no typeface when the current theme package is a plugin theme, so callers must
        // handle null.
        if (PluginTheme.isPluginTheme(Theme.getCurrentPackage(context))) {
            return null;
        }
        return IconSizeHelper.getTypeface(context);
    }

    private static String processName;

    /**
     * The name is stored in a static field, so it is looked up at most once per process.
     */
    private void initProcessName() {
        if (processName == null) {
            processName = LauncherUtils.getCurrentProcessName(this);
        }
    }

    /**
     * Returns true when the process name equals the package name or "android.process.acore"; a
     * process named "pkg:remote" under package "pkg" gives false. If the comparison throws, the
     * answer stays true.
     */
    public boolean isMainProcess(Context context) {
        initProcessName();
        boolean isMainProcess = true;
        try {
            isMainProcess = context.getPackageName().equals(processName)
                    || "android.process.acore".equals(processName);
        } catch (Throwable ignored) {
        }
        return isMainProcess;
    }

    /**
     * Any failure, such as refWatcher still being null before onCreate, is swallowed.
     */
    public void watchLeak(Object object) {
        try {
            refWatcher.watch(object);
        } catch (Throwable ignored) {
        }
    }
}
