package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAppSelectTest {

    private static void install(String pkg, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(pm).installPackage(info);
        Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);
        // the icon cache is process-wide: drop a title an earlier test cached under another label
        IconCache.getInstance(RuntimeEnvironment.getApplication()).remove(cn);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void collectIcons(View view, List<ScreenEditIcon> icons) {
        if (view instanceof ScreenEditIcon) {
            icons.add((ScreenEditIcon) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIcons(((ViewGroup) view).getChildAt(i), icons);
            }
        }
    }

    @Test
    public void listsTheInstalledAppsByNameAndReturnsTheOneTapped() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 100 && !App.getInstance().getController().ready; i++) {
            idle();
        }
        assertTrue(App.getInstance().getController().ready);

        Activity activity = Robolectric.buildActivity(AppSelectActivity.class).setup().get();
        idle();
        List<ScreenEditIcon> icons = new ArrayList<ScreenEditIcon>();
        collectIcons(activity.getWindow().getDecorView(), icons);
        List<String> titles = new ArrayList<String>();
        ScreenEditIcon maps = null;
        for (ScreenEditIcon icon : icons) {
            LaunchableItem item = (LaunchableItem) icon.getTag();
            titles.add(item.getTitle().toString());
            if ("Maps".equals(item.getTitle().toString())) {
                maps = icon;
            }
        }
        assertTrue(titles.toString(), titles.indexOf("Maps") >= 0 && titles.indexOf("Maps") < titles.indexOf("Notes"));

        maps.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("com.example.maps", shadow.getResultIntent().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turnsWithTheScreenWhenRotationIsOnAndStillListsTheAppsAfterATurn() throws Exception {
        install("com.example.notes", "Notes");
        Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 100 && !App.getInstance().getController().ready; i++) {
            idle();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_rotation_enabled", true).commit();

        ActivityController<AppSelectActivity> controller = Robolectric.buildActivity(AppSelectActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("land");
        controller.recreate();
        idle();
        List<ScreenEditIcon> icons = new ArrayList<ScreenEditIcon>();
        collectIcons(controller.get().getWindow().getDecorView(), icons);
        assertTrue(icons.size() > 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
    }
}
