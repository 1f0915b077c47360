package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedsLeapPanelTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The controller is a static singleton: one left by an earlier test's Launcher holds that test's application.
        LeapController.release();
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        LeapController.release();
        server.stop();
    }

    @Test
    public void panelLoadsItsItemsFromTheServer() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        HomeTestSupport.settle(launcher);
        java.lang.reflect.Field f = LeapController.class.getDeclaredField("instance");
        f.setAccessible(true);
        final LeapController controller = (LeapController) f.get(null);
        assertNotNull(controller);
        for (int i = 0; i < 200 && (controller.iconsController.items.size() < 4 || controller.curtain.getParent() == null
                || !controller.handle.iconView.isShown()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Rows of news, news (in the random order the panel draws them), ad, then the theme that has no installed package.
        LeapPanel panel = controller.iconsController;
        assertEquals(4, panel.items.size());
        assertEquals(new HashSet<String>(Arrays.asList("Morning news", "Evening news")), new HashSet<String>(Arrays.asList(
                String.valueOf(panel.items.get(0).title), String.valueOf(panel.items.get(1).title))));
        assertTrue(panel.items.get(2) instanceof LeapAdItem);
        assertEquals(101, panel.items.get(3).type);

        // The curtain hangs in the launcher's window (once its header is in), its list showing the panel's items.
        assertSame(launcher.getRootLayer(), controller.curtain.getParent());
        ListView list = (ListView) controller.curtain.findViewById(R.id.d2);
        assertEquals(4, list.getAdapter().getCount());

        // Pulled down by a tap on its handle, the panel binds its ad row: the leap placement has no ad
        // source in the config, so the ad fails quietly and its row folds away.
        tap(launcher, controller.handle.iconView);
        // (the ad's answer and the images the panel loads come from other threads)
        for (int i = 0; i < 100 && !(controller.curtain.isExpanded() && ((LeapAdItem) panel.items.get(2)).failed); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The opened curtain stays in view through the layout passes that follow.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(controller.curtain.getGlobalVisibleRect(shown));
        assertEquals(controller.curtain.getHeight(), shown.height());
        assertEquals(android.view.View.GONE, list.getAdapter().getView(2, null, list).getVisibility());
        assertTrue(((LeapAdItem) panel.items.get(2)).failed);

        // Tapping the theme cell opens its page.
        tap(launcher, list.getChildAt(3 - list.getFirstVisiblePosition()));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://a.themes.example/theme/t1", opened.getDataString());

        // A news cell opens its page in the app's own web view, under its title.
        tap(launcher, list.getChildAt(0 - list.getFirstVisiblePosition()));
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedfallsWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((LeapNewsItem) panel.items.get(0)).url, opened.getStringExtra("extra_url"));
        assertTrue(opened.getStringExtra("extra_url").startsWith("http://feeds.example/pages/"));
        assertEquals(String.valueOf(panel.items.get(0).title), opened.getStringExtra("extra_feeddata_title"));

        // Back closes it: the curtain goes back above the screen and the handle shows again.
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(controller.curtain.isShowing());
        assertEquals(android.view.View.VISIBLE, controller.handle.getVisibility());
    }

    private static void tap(Launcher launcher, android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, android.view.MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        HomeTestSupport.touch(launcher, android.view.MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        ShadowLooper.idleMainLooper();
    }
}
