package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The default dock: the installed dialer, messaging and camera apps as shortcuts, with the all
 * apps and top sites buttons, numbered left to right in the dock container (-101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DockbarShortcutsTest {

    private static void install(ShadowPackageManager spm, String pkg, IntentFilter filter) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = spm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = pkg;
        spm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void defaultDockHoldsTheInstalledDialerMessagingCameraAndButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = Shadows.shadowOf(context.getPackageManager());
        install(spm, "com.example.dialer", new IntentFilter(Intent.ACTION_DIAL));
        IntentFilter sms = new IntentFilter(Intent.ACTION_MAIN);
        sms.addDataType("vnd.android-dir/mms-sms");
        install(spm, "com.example.sms", sms);
        install(spm, "com.example.camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));

        List<ContentValues> dock = DockbarShortcuts.getDefaultShortcuts(context);

        assertEquals(5, dock.size());
        String[] expected = {"com.example.dialer", "com.example.sms", null, "com.example.camera", null};
        for (int i = 0; i < dock.size(); i++) {
            ContentValues values = dock.get(i);
            assertEquals(Integer.valueOf(i), values.getAsInteger("cellX"));
            assertEquals(Integer.valueOf(-101), values.getAsInteger("container"));
            if (expected[i] != null) {
                Intent intent = Intent.parseUri(values.getAsString("intent"), 0);
                assertEquals(expected[i], intent.getComponent().getPackageName());
            }
        }
        assertEquals(Integer.valueOf(context.getResources().getInteger(R.integer.i)), dock.get(2).getAsInteger("appWidgetId"));
        assertEquals(Integer.valueOf(context.getResources().getInteger(R.integer.a3)), dock.get(4).getAsInteger("appWidgetId"));
    }
}
