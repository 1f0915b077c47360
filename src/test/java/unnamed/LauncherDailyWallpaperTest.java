package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.format.Time;

import com.norbelor.launcher.HomeTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * With the daily wallpaper on, the launcher applies the wallpaper fetched on an earlier day when it
 * comes to the front, and records today.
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
}
