package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import server.ReplacementServer;

/**
 * The lock screen editor's font list (the "word_font" tool): the installed fonts, then the font
 * library's from the (replacement) server; a tap on a library font downloads and installs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockFontListTest {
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

    static void tap(FontListPanel panel, float x, float y) {
        TouchTracker touch = new TouchTracker();
        touch.setDragging(true);
        touch.setStartPoint(new PointF(x, y));
        panel.onTouchEvent(touch);
        touch.setDragging(false);
        touch.setStopped(true);
        touch.setVelocity(new PointF(x, y));
        panel.onTouchEvent(touch);
    }

    @Test
    public void listsInstalledAndLibraryFontsAndATapInstallsOne() throws Exception {
        File dir = new File(ResourceLoader2.getFontDir());
        dir.mkdirs();
        Files.copy(new File("src/main/assets/fonts/DINPro-Light.ttf").toPath(),
                new File(dir, "DINPro-Light.ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);

        final FontListPanel panel = new WordFontPanel(null, (byte) 0, "");
        panel.onAttach();
        waitFor(() -> panel.fonts.size() == 2);

        assertEquals("DINPro-Light.ttf", panel.fonts.get(0).getFileName());
        assertEquals(2, panel.fonts.get(0).state);
        final FontItem library = panel.fonts.get(1);
        assertEquals("store_font_1.ttf", library.getFileName());
        assertEquals(1, library.state);

        tap(panel, library.bounds.centerX(), library.bounds.centerY());
        waitFor(() -> library.state == 2);

        assertEquals(2, library.state);
        assertTrue(new File(dir, "store_font_1.ttf").isFile());
        assertEquals(0, panel.downloadQueue.size());
    }
}
