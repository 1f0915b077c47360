package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.format.Time;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;

/**
 * With the daily wallpaper on, the launcher applies the wallpaper fetched on an earlier day when it
 * comes to the front, and records today. Off Wi-Fi it fetches the next one once a day, a new year
 * too; one whose picture fails to download stays next and is fetched once the picture can be.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDailyWallpaperTest {

    @Test
    public void pendingWallpaperIsAppliedOnResume() throws Exception {
        // The manager keeps the first application context it is given; its settings live there.
        Context context = DailyWallpaperManager.getInstance(RuntimeEnvironment.getApplication()).context;
        LauncherPrefs.setDailyWallpaper(true);
        new File(LocalWallpaper.popupDir).mkdirs();
        FileOutputStream out = new FileOutputStream(LocalWallpaper.popupDir + "w1.jpg");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Time now = new Time();
        now.setToNow();
        PreferenceHelper.putString(context, "pref_daily_wallpaper_pending_id", "w1");
        PreferenceHelper.putInt(context, "pref_daily_wallpaper_last_date", now.yearDay == 100 ? 101 : 100);

        HomeTestSupport.startLauncher();
        for (int i = 0; i < 50 && PreferenceHelper.contains3(context, "pref_daily_wallpaper_pending_id"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        LauncherPrefs.setDailyWallpaper(false);
        assertFalse(PreferenceHelper.contains3(context, "pref_daily_wallpaper_pending_id"));
        assertEquals(now.yearDay, PreferenceHelper.getInt2(context, "pref_daily_wallpaper_last_date", 0));
    }

    @Test
    public void offWifiInANewYearTheNextWallpaperIsFetchedOnceItsPictureCanBe() throws Exception {
        ReplacementServer server = ReplacementServer.startForApp();
        try {
            DailyWallpaperManager manager = DailyWallpaperManager.getInstance(RuntimeEnvironment.getApplication());
            Context context = manager.context;
            // No check from before still runs, and nothing is pending.
            for (int i = 0; i < 250 && manager.loading; i++) {
                Thread.sleep(20);
            }
            PreferenceHelper.removeDefault(context, "pref_daily_wallpaper_pending_id");
            LauncherPrefs.setDailyWallpaper(true);
            new File(LocalWallpaper.popupDir).mkdirs();
            // Last fetched yesterday: on the clock's 1 January, the last day of the year before.
            Time now = new Time();
            now.setToNow();
            PreferenceHelper.putInt(context, "pref_daily_wallpaper_last_date", (now.yearDay + 364) % 365);
            // Next in the list kept from the store: a wallpaper whose picture the server does not have.
            CategoryStore2.putStringValue(context, "pref_daily_wallpaper_list",
                    "[{\"id\":\"d7\",\"url\":\"http://a.wallpapers.example/d7.jpg\"}]");
            ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
            HomeTestSupport.settle(home.get());
            for (int i = 0; i < 250 && manager.loading; i++) {
                Thread.sleep(20);
            }
            assertFalse(PreferenceHelper.contains3(context, "pref_daily_wallpaper_pending_id"));
            assertTrue(CategoryStore2.getStringValue(context, "pref_daily_wallpaper_list", "").contains("\"d7\""));

            // Once the server has the picture, home coming to the front again fetches it.
            HttpURLConnection put = (HttpURLConnection) new URL(server.base() + "/a.wallpapers.example/d7.jpg").openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, put.getOutputStream());
            assertEquals(200, put.getResponseCode());
            home.pause().resume();
            for (int i = 0; i < 250 && manager.loading; i++) {
                Thread.sleep(20);
            }
            assertEquals("d7", PreferenceHelper.getString3(context, "pref_daily_wallpaper_pending_id", null));
            assertTrue(new File(LocalWallpaper.popupDir + "d7.jpg").isFile());
        } finally {
            server.stop();
            LauncherPrefs.setDailyWallpaper(false);
        }
    }
}
