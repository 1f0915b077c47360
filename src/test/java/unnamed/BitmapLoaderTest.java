package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    private static final String URL = "http://api.launcher.example/res/share_qrcode_icon.png";

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    static class Item extends BaseItem2 {
        @Override
        public String getSourceName() {
            return URL;
        }
    }

    @Test
    public void imageIsDownloadedCachedAndRecycled() throws Exception {
        final CountDownLatch loaded = new CountDownLatch(1);
        final BaseItem2[] result = new BaseItem2[1];
        BitmapLoader loader = ImageLoaders.create(context, "test_images", new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(BaseItem2 item) {
                result[0] = item;
                loaded.countDown();
            }

            @Override
            public void onBitmapFailed(BaseItem2 item) {
                loaded.countDown();
            }
        });
        loader.requestLoad(new Item());
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        assertNotNull(result[0]);
        assertEquals(48, result[0].bitmap.getWidth());

        // Signed out, the loader keeps no file: the screen's cache holds the bitmap and recycles it.
        assertTrue(!loader.hasLocalFile(new Item()));
        Bitmap bitmap = result[0].bitmap;
        BitmapCache cache = new BitmapCache();
        cache.put(URL, bitmap);
        assertTrue(cache.hasBitmap(URL));
        cache.clear();
        assertTrue(bitmap.isRecycled());
        ImageLoaders.release(loader);
    }
}
