package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.IconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadedFont;
import unnamed.FontInstaller;
import unnamed.IconSizeHelper;
import unnamed.LauncherCardItem;
import unnamed.TypefaceLoader;

/**
 * Fonts: a downloaded font is applied to the launcher's labels, and the default font restores
 * the system one.
 */
@RunWith(RobolectricTestRunner.class)
public class FontApplyTest {

    @Test
    public void appliesADownloadedFontAndThenTheDefaultAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File fonts = new File(DownloadedFont.DOWNLOAD_DIR + "zip_f1", "fonts");
        fonts.mkdirs();
        File ttf = new File(fonts, "f1.ttf");
        new FileOutputStream(ttf).close();
        final List<Integer> answers = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };

        FontInstaller.applyFont(app, "zip_f1", handler, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(100), answers.get(0));
        assertEquals(ttf.getPath(), TypefaceLoader.getCurrentFontPath(app));
        assertTrue(DownloadedFont.createFont(app, "zip_f1").isInstalled());
        // The home screen's labels (the dock's cards) are drawn in it.
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        Field labelPaint = IconView.class.getDeclaredField("labelPaint");
        labelPaint.setAccessible(true);
        int cards = 0;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof LauncherCardItem) {
                IconView icon = ((LauncherCardItem) view).getIconView();
                assertSame(IconSizeHelper.getTypeface(app), ((Paint) labelPaint.get(icon)).getTypeface());
                cards++;
            }
        }
        assertTrue(cards > 0);

        FontInstaller.applyFont(app, "default", handler, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, TypefaceLoader.getStatus(app));
    }
}
