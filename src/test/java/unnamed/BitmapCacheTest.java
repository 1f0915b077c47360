package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void slotCacheRecyclesOnRequestAndOnClear() {
        SlotCache slot = new SlotCache();
        Bitmap c = bitmap();
        Bitmap d = bitmap();
        slot.bitmaps.put("face", c);
        slot.bitmaps.put("back", d);
        assertSame(d, slot.bitmaps.get("back"));
        slot.bitmaps.recycle("face");
        assertTrue(c.isRecycled());
        assertTrue(!d.isRecycled());
        slot.bitmaps.clear();
        assertTrue(d.isRecycled());
        assertNull(slot.bitmaps.get("back"));
    }
}
