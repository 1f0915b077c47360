package com.norbelor.launcher.features.functional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.LaunchableItem;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void listsTheInstalledAppsWithTheirSizesAndUninstallsThePickedOne() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[5000]);
        out.close();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        info.applicationInfo.nonLocalizedLabel = "Game";
        info.applicationInfo.sourceDir = apk.getPath();
        Shadows.shadowOf(pm).installPackage(info);
        ComponentName cn = new ComponentName("com.example.game", "com.example.game.Main");
        Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);
        Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 100 && !App.getInstance().getController().ready; i++) {
            idle();
        }

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.app_manager_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (cn.equals(((LaunchableItem) list.getAdapter().getItem(i)).getIntent().getComponent())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(Formatter.formatFileSize(activity, 5000), ((TextView) row.findViewById(R.id.hb)).getText().toString());

        row.performClick();
        activity.findViewById(R.id.app_manager_uninstall).performClick();
        Intent uninstall = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }
}
