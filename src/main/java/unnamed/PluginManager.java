/*
 * Loads a theme plugin's code and resources into the host process, then drives a plugin Activity
 * by hand, forwarding lifecycle, input and launcher events to it through reflection. loadPlugin
 * must succeed first: it fills the static pluginPackage with the plugin's PackageInfo,
 * AssetManager, Resources and DexClassLoader. loadActivity then instantiates the plugin's Activity
 * class from that loader, hands it the host and package pieces, runs onCreate and registers a
 * model callback. Every dispatch method returns false while no plugin activity is held, and
 * dispatchDestroy clears the activity again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PluginManager {
    static final String TAG = "Launcher.PluginManager";

    /**
     * Static, so the loaded package outlives any single PluginManager; loadPlugin replaces it on
     * success and clears it in the non-plugin, unknown and invalid cases.
     */
    static PluginPackage pluginPackage;
    /**
     * Set only after loadActivity succeeds; null means no plugin is active, which every dispatch
     * method checks before doing anything.
     */
    Activity pluginActivity;
    private PluginModelCallback pluginBinding;

    public PluginManager() {
    }

    public boolean hasActivity() {
        return pluginActivity != null;
    }

    /**
     * Returns true only when pluginPackage holds a loaded package; the running activity is
     * destroyed for non-plugin, unknown and invalid themes, but not when reading package info or
     * assets fails.
     */
    public boolean loadPlugin(Context context, String packageName) {
        if (!PluginTheme.isPluginTheme(packageName)) {
            dispatchDestroy();
            pluginPackage = null;
            return false;
        }
        Theme plugin = PluginTheme.getTheme(context, packageName);
        if (plugin == null) {
            dispatchDestroy();
            pluginPackage = null;
            return false;
        }
        // An invalid theme also resets the launcher to the default builtin theme and tells the
        // user with a toast.
        if (!plugin.isValid()) {
            BuiltinTheme.restoreDefault(context);
            dispatchDestroy();
            pluginPackage = null;
            ToastUtils.show(context, R.string.plugin_theme_invalid);
            return false;
        }

        String path;
        String pkg = PluginTheme.resolvePluginPath(packageName);
        // Packages under this prefix are read from their installed APK; all others are treated as
        // zip archives at the resolved path.
        boolean is3D = packageName.startsWith("com.norbelor.scene3d");
        // Asking again for the same resolved package while its activity is live returns early, so
        // the class loader and resources are not rebuilt.
        if (pluginPackage != null && pluginPackage.packageName.equals(pkg) && pluginActivity != null) {
            return true;
        }

        PackageInfo pkgInfo;
        if (is3D) {
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
                Log.e(TAG, "get installed plugin package info failed ", e);
                return false;
            }
            path = pkgInfo.applicationInfo.sourceDir;
        } else {
            try {
                path = pkg;
                // For example, a resolved path "x" becomes "x.zip", while "x.zip" is used
                // unchanged.
                if (!path.endsWith(".zip")) {
                    path += ".zip";
                }

                pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
            } catch (Exception e) {
                Log.e(TAG, "get plugin package info failed ", e);
                return false;
            }
        }
        // getPackageArchiveInfo can return null for an archive it cannot parse instead of
        // throwing.
        if (pkgInfo == null) {
            return false;
        }

        // addAssetPath is hidden API, so it is reached by reflection
        AssetManager assets;
        try {
            // A fresh AssetManager is created so the plugin path is not added to the host's own
            // assets.
            assets = AssetManager.class.newInstance();
            assets.getClass().getMethod("addAssetPath", String.class).invoke(
                    assets, path);
        } catch (Exception e) {
            Log.e(TAG, "load plugin asset failed", e);
            return false;
        }

        PluginPackage pkgObj = new PluginPackage();
        pkgObj.packageInfo = pkgInfo;
        pkgObj.assets = assets;

        // Optimized dex goes to the app's private "dex" directory; the host class loader is the
        // parent, so classes it already has are resolved through it first.
        File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);
        pkgObj.classLoader = new DexClassLoader(path, dexOutputDir.getAbsolutePath(),
                null, context.getClassLoader());

        Resources res = context.getResources();
        // Plugin assets are combined with the host's display metrics and configuration, so plugin
        // resources resolve for the current screen.
        pkgObj.resources = new Resources(assets, res.getDisplayMetrics(),
                res.getConfiguration());

        pkgObj.packageName = pkg;
        // Assigned only after every step has succeeded, so a failed load leaves the previous
        // package in place.
        pluginPackage = pkgObj;
        return true;
    }

    /**
     * Needs a prior successful loadPlugin and returns false without one; the class name is fixed,
     * so the package must provide that exact class.
     */
    public boolean loadActivity(Launcher ctx, Bundle savedInstanceState) {
        if (pluginPackage == null) {
            return false;
        }

        Activity activity;
        Object plugin;
        try {
            String clsName = "com.norbelor.scene3d.Launcher";
            activity = (Activity) pluginPackage.classLoader.loadClass(clsName).
                    getConstructor().newInstance();
            // setHostActivity is looked up on the plugin's own class; whatever it returns becomes
            // the object that the model callback wraps.
            Method attach = activity.getClass().getDeclaredMethod("setHostActivity",
                    Activity.class, AssetManager.class, Resources.class,
                    ClassLoader.class, PackageInfo.class);
            // Accessibility is switched back off only if it was off before, the same pattern used
            // for most reflective calls here.
            boolean accessible = attach.isAccessible();
            if (!accessible) {
                attach.setAccessible(true);
            }
            plugin = attach.invoke(activity, ctx, pluginPackage.assets,
                    pluginPackage.resources, pluginPackage.classLoader,
                    pluginPackage.packageInfo);
            if (!accessible) {
                attach.setAccessible(false);
            }


            // onCreate is protected, so it is found on Activity itself and called reflectively;
            // the system never starts this activity.
            Method onCreate = Activity.class.getDeclaredMethod("onCreate",
                    Bundle.class);
            accessible = onCreate.isAccessible();
            if (!accessible) {
                onCreate.setAccessible(true);
            }
            onCreate.invoke(activity, savedInstanceState);
            if (!accessible) {
                onCreate.setAccessible(false);
            }

            // Assigned only after onCreate returns, so an exception earlier leaves the previous
            // activity and binding untouched.
            pluginActivity = activity;
            pluginBinding = new PluginModelCallback(plugin, ctx);
            // From here on the controller's model callbacks go to the plugin binding.
            App.getInstance().getController().setCallbacks(pluginBinding);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "load activity failed", e);
            // On any failure the launcher's plugin service registration is cleared with null.
            ctx.registerPluginService(null);
            return false;
        }
    }

    /**
     * invokeActivityMethod only logs failures, so true here and in the other lifecycle dispatches
     * means just that an activity exists.
     */
    public boolean dispatchStart() {
        if (pluginActivity == null) {
            return false;
        }

        invokeActivityMethod("onStart");
        return true;
    }

    public boolean dispatchResume() {
        if (pluginActivity == null) {
            return false;
        }

        invokeActivityMethod("onResume");
        return true;
    }

    public boolean dispatchPause() {
        if (pluginActivity == null) {
            return false;
        }

        invokeActivityMethod("onPause");
        return true;
    }

    public boolean dispatchStop() {
        if (pluginActivity == null) {
            return false;
        }

        invokeActivityMethod("onStop");
        return true;
    }

    /**
     * Nulls the activity after onDestroy so later dispatches return false; pluginPackage itself
     * stays loaded.
     */
    public boolean dispatchDestroy() {
        if (pluginActivity == null) {
            return false;
        }

        invokeActivityMethod("onDestroy");
        pluginActivity = null;
        return true;
    }

    /**
     * Returns true once an activity exists even if the reflective call throws; the error is only
     * logged.
     */
    public boolean dispatchNewIntent(Intent intent) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent",
                    Intent.class);
            boolean accessible = onNewIntent.isAccessible();
            if (!accessible) {
                onNewIntent.setAccessible(true);
            }
            onNewIntent.invoke(pluginActivity, intent);
            if (!accessible) {
                onNewIntent.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed call plugin onNewIntent " + intent, e);
        }
        return true;
    }

    // Calls a protected no-argument lifecycle method of Activity on the plugin activity
    private void invokeActivityMethod(String name) {
        try {
            Method m = Activity.class.getDeclaredMethod(name);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            m.invoke(pluginActivity);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed call plugin " + name, e);
        }
    }

    /**
     * False both when no activity exists and when the plugin did not consume the key.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return pluginActivity != null && pluginActivity.onKeyDown(keyCode, event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return pluginActivity != null && pluginActivity.onKeyUp(keyCode, event);
    }

    public boolean dispatchBackPressed() {
        if (pluginActivity == null) {
            return false;
        }
        pluginActivity.onBackPressed();
        return true;
    }

    /**
     * getDeclaredMethod on the plugin's runtime class finds onScreenOn only if that class declares
     * it itself; an inherited one is not found and the failure is only logged.
     */
    public boolean dispatchScreenOn() {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("onScreenOn");
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            m.invoke(pluginActivity);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed call plugin onScreenOn", e);
        }
        return true;
    }

    public boolean dispatchScreenOff() {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("onScreenOff");
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            m.invoke(pluginActivity);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed call plugin onScreenOff", e);
        }
        return true;
    }

    /**
     * Any exception, including one from access checks, is only logged; true is returned whenever
     * an activity exists.
     */
    public boolean dispatchFinishBinding() {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("finishBindingInHome");
            m.invoke(pluginActivity);
        } catch (Exception e) {
            Log.e(TAG, "failed to call finish binding", e);
        }
        return true;
    }

    /**
     * Returns the plugin's own boolean result; if the call fails, true is returned, reporting the
     * result as handled.
     */
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("handleActivityResult",
                    int.class, int.class, Intent.class);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            boolean ret = (Boolean) m.invoke(pluginActivity, requestCode, resultCode, data);
            if (!accessible) {
                m.setAccessible(false);
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "failed to call onActivityResult", e);
            return true;
        }
    }

    /**
     * The plugin method takes two Object parameters, so item and info are passed untyped.
     */
    public boolean dispatchNotificationChanged(WorkspaceItem2 item, Object info) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("onNotificationChanged",
                    Object.class, Object.class);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            m.invoke(pluginActivity, item, info);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to call onNotificationChanged", e);
        }
        return true;
    }

    public boolean dispatchSnapToItem(WorkspaceItem2 item) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("snapToItem", long.class);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            // Only the item's id is passed, boxed from long, to match the snapToItem(long)
            // signature.
            m.invoke(pluginActivity, item.id);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to call snapToItem", e);
        }
        return true;
    }

    /**
     * Returns the plugin's answer; on failure it reports true, as dispatchActivityResult does.
     */
    public boolean dispatchSendDesktop(AppShortcutItem item) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("sendDesktop",
                    long.class, Intent.class);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            boolean ret = (Boolean) m.invoke(pluginActivity, item.id, item.intent);
            if (!accessible) {
                m.setAccessible(false);
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "failed to call sendDesktop", e);
            return true;
        }
    }

    /**
     * True whenever an activity exists, whether or not completeAddAppWidget actually ran.
     */
    public boolean dispatchCompleteAddAppWidget(Intent data) {
        if (pluginActivity == null) {
            return false;
        }

        try {
            Method m = pluginActivity.getClass().getDeclaredMethod("completeAddAppWidget", Intent.class);
            boolean accessible = m.isAccessible();
            if (!accessible) {
                m.setAccessible(true);
            }
            m.invoke(pluginActivity, data);
            if (!accessible) {
                m.setAccessible(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to call completeAddAppWidget", e);
        }
        return true;
    }

}
