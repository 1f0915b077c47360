package com.norbelor.launcher;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its manifest (App, then the launcher activity as the system starts
 * the home screen) and writes a screenshot of the home screen to the file named by -Dscreenshot
 * (default target/home.png). Not part of the test suite; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // The model loads the home screen on its own thread and binds it through the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View decor = launcher.getWindow().getDecorView();
        System.out.println("DIAG pages=" + launcher.getWorkspace().getChildCount() + " model=" + launcher.getModel().getItems().size()
                + " decor=" + decor.getWidth() + "x" + decor.getHeight());
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            System.out.println("DIAG page " + i + " children=" + ((android.view.ViewGroup) launcher.getWorkspace().getChildAt(i)).getChildCount());
        }
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/home.png"));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        assertTrue(file.length() > 0);
    }
}
