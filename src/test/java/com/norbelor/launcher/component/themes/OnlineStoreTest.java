package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ReplacementServer;
import unnamed.ResourceType;
import unnamed.WallpaperHelper;

/**
 * Online themes and wallpapers: a preview reads the item from the (replacement) store server,
 * downloads it and applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineStoreTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The last child of the activity's content, its apply button. */
    static View applyButton(android.app.Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void onlineThemePreviewDownloadsAndAppliesTheTheme() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeOnlinePreviewActivity.class);
        intent.putExtra("EXTRA_KEY_ID", "t1");
        final ThemeOnlinePreviewActivity activity = Robolectric.buildActivity(ThemeOnlinePreviewActivity.class, intent).setup().get();
        final View apply = applyButton(activity);
        waitFor(() -> apply.isEnabled());
        assertTrue(apply.isEnabled());

        apply.performClick();
        waitFor(() -> "zip_t1".equals(Theme.getCurrentPackage(activity)));

        assertTrue(ResourceType.THEME.getFile("zip_t1").isFile());
        assertEquals("zip_t1", Theme.getCurrentPackage(activity));
        assertEquals("Store Theme", Theme.getCurrent(activity).getInfo().name);
    }

    @Test
    public void onlineWallpaperPreviewDownloadsAndSetsTheWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperOnlinePreviewActivity.class);
        intent.putExtra("EXTRA_KEY_DATA", "{\"id\":\"w1\",\"url\":\"http://a.theme-store.example/wp/w1.png\"}");
        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();

        applyButton(activity).performClick();
        waitFor(() -> WallpaperHelper.getCurrentWallpaper(activity) != null);

        assertEquals("w1", WallpaperHelper.getWallpaperId(WallpaperHelper.getCurrentWallpaper(activity)));
    }
}
