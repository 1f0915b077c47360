package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapCacheTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void cachesKeepBitmapsAndRecycleThemOnClear() {
        BitmapCache cache = new BitmapCache();
        Bitmap b = bitmap();
        cache.put("k", b);
        assertSame(b, cache.getBitmap("k"));
        assertTrue(cache.hasBitmap("k"));
        cache.clear();
        assertTrue(b.isRecycled());
        assertFalse(cache.hasBitmap("k"));

        SlotCache slot = new SlotCache();
        Bitmap c = bitmap();
        slot.bitmaps.put("face", c);
        slot.bitmaps.recycle("face");
        assertTrue(c.isRecycled());
        slot.bitmaps.clear();
        assertNull(slot.bitmaps.get("face"));
    }
}
