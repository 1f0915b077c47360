package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.wallpaper.manager.WallpaperMonitorService;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperCropActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperLocalPreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperUploadActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperUploadPickerActivity;
import com.norbelor.launcher.widget.system.ThemeStoreWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.AccountInfo;
import unnamed.DownloadedWallpaper;
import unnamed.WallpaperPickerFragment;
import unnamed.WallpaperHelper;

/**
 * WallpaperMonitorService sets a local wallpaper by its id; the local preview sets the wallpaper it
 * was opened at; the crop screen sets the framed part of a local wallpaper; the theme store widget
 * opens the store.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndWidgetTest {

    @Test
    public void monitorServiceAppliesALocalWallpaperById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(DownloadedWallpaper.DIRECTORY);
        dir.mkdirs();
        Files.copy(new File("stubs/data/a.theme-store.example/wp/w1.png").toPath(), new File(dir, "w1.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        shadowOf(app).clearStartedServices(); // those App started on its own
        WallpaperMonitorService.startApplyWallpaper(app, "w1");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WallpaperMonitorService.class, started).create().startCommand(0, 1);

        assertEquals(DownloadedWallpaper.downloadedKey("w1"), WallpaperHelper.getCurrentKey(app));
    }

    static void installDownloaded(String name) throws Exception {
        File dir = new File(DownloadedWallpaper.DIRECTORY);
        dir.mkdirs();
        Files.copy(new File("stubs/data/a.theme-store.example/wp/w1.png").toPath(), new File(dir, name + ".png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void localPreviewOpensAtTheGivenWallpaperAndSetsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installDownloaded("w1");
        installDownloaded("w2");
        Intent intent = new Intent(app, WallpaperLocalPreviewActivity.class);
        intent.putExtra("WallpaperCurrentId", "w2");
        final WallpaperLocalPreviewActivity activity = Robolectric.buildActivity(WallpaperLocalPreviewActivity.class, intent).setup().get();
        assertEquals(DownloadedWallpaper.downloadedKey("w2"), activity.getCurrentItem().getKey());
        assertNotNull(((ImageView) ((ViewGroup) activity.findViewById(R.id.a5h)).getChildAt(1)).getDrawable());

        final View apply = activity.findViewById(R.id.o2);
        apply.performClick();
        OnlineStoreTest.waitFor(() -> !apply.isEnabled()
                && DownloadedWallpaper.downloadedKey("w2").equals(WallpaperHelper.getCurrentKey(app)));

        assertEquals(DownloadedWallpaper.downloadedKey("w2"), WallpaperHelper.getCurrentKey(app));
        assertFalse(apply.isEnabled());
    }

    @Test
    public void cropScreenSetsTheFramedPartOfALocalWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installDownloaded("w1");
        Intent intent = new Intent(app, WallpaperCropActivity.class);
        intent.putExtra("wallpaper_id", DownloadedWallpaper.downloadedKey("w1"));
        final WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class, intent).setup().get();
        final View apply = OnlineStoreTest.applyButton(activity);
        OnlineStoreTest.waitFor(() -> apply.isEnabled());

        apply.performClick();
        OnlineStoreTest.waitFor(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(DownloadedWallpaper.downloadedKey("w1"), WallpaperHelper.getCurrentKey(app));
    }

    @Test
    public void storeWidgetOpensTheThemeStore() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ThemeStoreWidget.class, R.layout.lm);
        View view = widgets.getViewFor(id);

        view.findViewById(R.id.a7l).performClick();

        assertEquals(ThemesStore.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plazaOpensTheUploadPickerAndAPickedPhotoUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer server = ReplacementServer.startForApp();
        try {
            Intent storeIntent = new Intent(app, ThemesStore.class);
            storeIntent.putExtra(ThemesStore.EXTRA_STORE_ROUTE, 2);
            storeIntent.putExtra(ThemesStore.EXTRA_FRAGMENT_ROUTE, 1);
            // Signed-in users get the plaza's send-wallpaper banner once it has loaded.
            AccountInfo.saveAccount(app, new AccountInfo("open-10001", "open-token-10001", "10001", "token-10001"));
            Activity store = Robolectric.buildActivity(ThemesStore.class, storeIntent).setup().get();
            final View banner = store.findViewById(R.id.a36);
            OnlineStoreTest.waitFor(() -> banner.hasOnClickListeners());
            banner.performClick();
            Intent pick = shadowOf(app).getNextStartedActivity();
            assertEquals(WallpaperUploadPickerActivity.class.getName(), pick.getComponent().getClassName());
            File photo = new File(app.getCacheDir(), "photo.jpg");
            Files.copy(new File("stubs/data/a.theme-store.example/wp/w1.png").toPath(), photo.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            // The upload credentials are asked for with the device's id.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            // Turned, the picker screen builds its picker anew.
            assertTrue(Robolectric.buildActivity(WallpaperUploadPickerActivity.class, pick).setup().recreate().get()
                    .getSupportFragmentManager().getFragments().get(0) instanceof WallpaperPickerFragment);
            FragmentActivity picker = Robolectric.buildActivity(WallpaperUploadPickerActivity.class, pick).setup().get();
            ((WallpaperPickerFragment) picker.getSupportFragmentManager().getFragments().get(0)).selectedPath = photo.getPath();
            picker.findViewById(R.id.q0).performClick();
            Intent intent = shadowOf(picker).getNextStartedActivity();
            final Activity upload = Robolectric.buildActivity(WallpaperUploadActivity.class, intent).setup().get();
            OnlineStoreTest.applyButton(upload).performClick();
            OnlineStoreTest.waitFor(() -> upload.isFinishing());

            assertEquals(app.getString(R.string.wallpaper_upload_done), ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        } finally {
            server.stop();
            AccountInfo.clearAccount(app);
        }
    }
}
