package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.app.FragmentActivity;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.support.DispatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import server.ReplacementServer;
import unnamed.ResourceType;
import unnamed.WallpaperHelper;
import unnamed.WallpaperItem2;

/**
 * Online themes and wallpapers: a preview reads the item from the (replacement) store server,
 * downloads it and applies it; a wallpaper link names only its code.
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

    /** A finger's tap at the middle of the view, where it is drawn in the activity's window. */
    public static void tap(android.app.Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The first view under root whose tag is the wallpaper of that id. */
    static View cellOf(View root, String id) {
        if (root.getTag() instanceof WallpaperItem2 && id.equals(((WallpaperItem2) root.getTag()).id)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cellOf(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void plazaWallpaperIsPreviewedDownloadedAndApplied() throws Exception {
        // Online wallpapers are downloaded to storage before they are applied.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent storeIntent = new Intent(RuntimeEnvironment.getApplication(), ThemesStore.class);
        storeIntent.putExtra(ThemesStore.EXTRA_STORE_ROUTE, 2);
        storeIntent.putExtra(ThemesStore.EXTRA_FRAGMENT_ROUTE, 1);
        final FragmentActivity store = Robolectric.buildActivity(ThemesStore.class, storeIntent).setup().get();
        final View content = store.findViewById(android.R.id.content);
        // w3 is a top of the first item: its preview is its own.
        waitFor(() -> cellOf(content, "w3") != null);
        cellOf(content, "w3").performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperOnlinePreviewActivity.class.getName(), intent.getComponent().getClassName());

        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();
        // The gallery's current page shows the wallpaper's cover from the store server.
        final ImageView page = (ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1);
        waitFor(() -> page.getDrawable() != null);
        assertTrue(page.getDrawable() != null);
        final View apply = activity.findViewById(R.id.o2);
        assertTrue(apply.isEnabled());

        apply.performClick();
        waitFor(() -> WallpaperHelper.getCurrentWallpaper(activity) != null && !apply.isEnabled());

        assertEquals("w3", WallpaperHelper.getWallpaperId(WallpaperHelper.getCurrentWallpaper(activity)));
        assertTrue(new File(activity.wallpapers.get(0).getFilePath()).isFile());
        // Applied: the button now tells the wallpaper is in use.
        assertFalse(apply.isEnabled());
    }

    @Test
    public void wallpaperLinkByCodeIsReadFromTheStoreAndApplied() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DispatchActivity.dispatchUri(RuntimeEnvironment.getApplication(),
                Uri.parse("holalauncher://dispatch/wallpaper/detail?code=w1"), true));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();
        final ImageView page = (ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1);
        waitFor(() -> page.getDrawable() != null);
        assertFalse(activity.isFinishing());
        // Nothing downloads: no spinner shows over the preview.
        assertFalse(activity.findViewById(R.id.a5p).isShown());

        tap(activity, activity.findViewById(R.id.o2));
        waitFor(() -> WallpaperHelper.getCurrentWallpaper(activity) != null);

        assertEquals("w1", WallpaperHelper.getWallpaperId(WallpaperHelper.getCurrentWallpaper(activity)));
    }

    @Test
    public void previewsCloseControlClosesIt() throws Exception {
        DispatchActivity.dispatchUri(RuntimeEnvironment.getApplication(), Uri.parse("holalauncher://dispatch/wallpaper/detail?code=w1"), true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();
        final ImageView page = (ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1);
        waitFor(() -> page.getDrawable() != null);
        assertFalse(activity.isFinishing());

        tap(activity, activity.findViewById(R.id.cm));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewsDrawnDownloadAndShareButtonsDownloadAndShareTheWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DispatchActivity.dispatchUri(RuntimeEnvironment.getApplication(), Uri.parse("holalauncher://dispatch/wallpaper/detail?code=w1"), true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();
        final ImageView page = (ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1);
        waitFor(() -> page.getDrawable() != null);
        final File file = new File(activity.wallpapers.get(0).getFilePath());
        file.delete();

        tap(activity, activity.findViewById(R.id.fi));
        waitFor(() -> file.isFile() && !activity.findViewById(R.id.a5p).isShown());
        assertTrue(file.isFile());
        assertFalse(activity.findViewById(R.id.a5p).isShown());

        tap(activity, activity.findViewById(R.id.fg));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(file, activity.getFile());
    }

    @Test
    public void dailyWallpaperLinkOpensTheStoreWithThePreviewOnTop() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("holalauncher://dispatch/wallpaper/daily/detail?code=w1"));
        Robolectric.buildActivity(DispatchActivity.class, link).setup();
        Intent storeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ThemesStore store = Robolectric.buildActivity(ThemesStore.class, storeIntent).setup().get();
        assertEquals(2, store.getRoute());

        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperOnlinePreviewActivity.class.getName(), intent.getComponent().getClassName());
        final WallpaperOnlinePreviewActivity activity = Robolectric.buildActivity(WallpaperOnlinePreviewActivity.class, intent).setup().get();
        final ImageView page = (ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1);
        waitFor(() -> page.getDrawable() != null && !activity.wallpapers.isEmpty());
        assertEquals("w1", activity.wallpapers.get(0).id);
        assertFalse(store.isFinishing());
    }
}
