package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric creates the manifest's application (App), then the MAIN/LAUNCHER activity
 * (Launcher) is built and shown; the drawn home screen is written as a PNG to the file named by
 * -Dscreenshot (default target/home.png). Run it with -Dtest=AppStart (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    /**
     * A few installed apps with launcher activities, so the workspace has icons to show.
     */
    private static void installApps() throws Exception {
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        String[][] apps = {{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.music", "Music"},
                {"com.example.notes", "Notes"}, {"com.example.photos", "Photos"}, {"com.example.weather", "Weather"}};
        for (String[] app : apps) {
            android.content.ComponentName cn = new android.content.ComponentName(app[0], app[0] + ".Main");
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            info.applicationInfo.sourceDir = "/data/app/" + app[0] + "/base.apk";
            Shadows.shadowOf(pm).installPackage(info);
            Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);
        }
    }

    @Test
    public void start() throws Exception {
        installApps();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("launcher.samsung.galaxy.s7.edge.s8.theme");
        Activity launcher = Robolectric.buildActivity(Launcher.class, main).setup().get();
        assertTrue(launcher.getApplication() instanceof App);
        // The model loads on BackgroundRunner's thread; wait for it and its posted binds.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = launcher.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        if (decor.getWidth() <= 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        // A device's window stamps each frame with its time before drawing; Robolectric's has no
        // surface and leaves it at 0, where the workspace's 300 ms transitions have not begun.
        java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/home.png"));
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        FileOutputStream stream = new FileOutputStream(out);
        try {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        } finally {
            stream.close();
        }
        assertNotNull(((Launcher) launcher).getWorkspace());
        // The home screen shows a page with the installed apps (a first start sorts them into a
        // folder) and the dock.
        assertTrue(((Launcher) launcher).getWorkspace().getChildCount() > 0);
        assertTrue(((android.view.ViewGroup) ((Launcher) launcher).getWorkspace().getChildAt(0)).getChildCount() > 0);
        assertTrue(((Launcher) launcher).getHotseat().getChildCount() > 0);
        // Each app sorted into a folder has its title, the fifth and later of a folder too.
        int titled = 0;
        for (unnamed.FolderItem folder : ((Launcher) launcher).getFolders().values()) {
            for (unnamed.FolderChildItem app : folder.getItems()) {
                titled += ((unnamed.AppShortcutItem) app).getTitle().isEmpty() ? 0 : 1;
            }
        }
        assertEquals(6, titled);
    }
}
