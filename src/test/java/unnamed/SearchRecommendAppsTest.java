package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class SearchRecommendAppsTest {

    private static void install(String pkg, String label, String action, String category) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(pm).installPackage(info);
        Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(cn, launcher);
        if (action != null) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(category);
            Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);
        }
    }

    @Test
    public void pluggingAHeadsetShowsTheRecommendedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.music", "Music", "android.intent.action.MUSIC_PLAYER", Intent.CATEGORY_DEFAULT);
        install("com.example.notes", "Notes", null, null);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        HomeTestSupport.settle(launcher);
        assertEquals("Music", RecommendAppHelper.getRecommendApps(app).get(0).getTitle());

        // handed straight to the receiver the launcher registered: idling the looper would step the
        // popup's view animation, which Robolectric's animation runner cannot do for a window's root
        HeadsetPlugReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof HeadsetPlugReceiver) {
                receiver = (HeadsetPlugReceiver) wrapper.broadcastReceiver;
            }
        }
        assertNotNull(receiver);
        receiver.onReceive(launcher, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));

        TipPopup popup = RecommendAppHelper.popup;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ViewPager pager = (ViewPager) popup.popupView.findViewById(R.id.s4);
        assertEquals(1, pager.getAdapter().getCount());

        RecommendAppHelper.dismiss();
        assertNull(RecommendAppHelper.popup);
    }
}
