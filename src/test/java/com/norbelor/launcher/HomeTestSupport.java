package com.norbelor.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the home activity as Android does and waits for the model's background load and its binds.
 */
public final class HomeTestSupport {

    public static ComponentName installApp(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(packageName, packageName + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        Shadows.shadowOf(pm).installPackage(info);
        Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    public static Launcher startLauncher(String... packages) throws Exception {
        for (String pkg : packages) {
            installApp(pkg, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        settle(launcher);
        return launcher;
    }

    /**
     * Runs the main looper (its clock too) and draws, until the model has loaded and its binds ran.
     * A test that starts a launcher lets its load end so: a load left waiting for the main looper,
     * which Robolectric clears between tests, would hold BackgroundRunner's one thread for good.
     */
    public static void settle(Launcher launcher) throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            View decor = launcher.getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                // View animations (a folder opening or closing) advance only when drawn.
                decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                        decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
            if (i >= 25 && launcher.getModel().ready && !launcher.getModel().isLoading()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The item views of every workspace page, then those of the dock. */
    public static ArrayList<View> itemViews(Launcher launcher) {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                views.add(page.getChildAt(j));
            }
        }
        for (int j = 0; j < launcher.getHotseat().getChildCount(); j++) {
            views.add(launcher.getHotseat().getChildAt(j));
        }
        return views;
    }

    /** The view whose item launches the component, or null. */
    public static View viewOf(Launcher launcher, ComponentName cn) {
        for (View view : itemViews(launcher)) {
            if (view.getTag() instanceof unnamed.AppShortcutItem
                    && cn.equals(((unnamed.AppShortcutItem) view.getTag()).getComponentName())) {
                return view;
            }
        }
        return null;
    }

    public static void touch(Launcher launcher, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent ev = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the icon, moves the finger to the screen point and lifts it there. */
    public static void drag(Launcher launcher, View icon, int x, int y) throws Exception {
        icon.performLongClick();
        touch(launcher, android.view.MotionEvent.ACTION_MOVE, x, y);
        touch(launcher, android.view.MotionEvent.ACTION_UP, x, y);
        settle(launcher);
    }

    /** Installs the package and tells the launcher, as Android's broadcast does. */
    public static ComponentName addApp(Launcher launcher, String packageName) throws Exception {
        ComponentName cn = installApp(packageName, packageName.substring(packageName.lastIndexOf('.') + 1));
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + packageName)));
        settle(launcher);
        return cn;
    }
}
