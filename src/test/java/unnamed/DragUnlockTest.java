package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An unlock item that may be dragged one way only (down in mode 2, right in mode 4): dragged back
 * past its start, it stops on the start.
 */
@RunWith(RobolectricTestRunner.class)
public class DragUnlockTest {

    @Test
    public void anItemDraggedBackPastItsStartStopsOnIt() {
        TouchableSprite item = new TouchableSprite(1f, false, false);
        item.sprite = new Sprite2();

        // started at y 100, dragged down to 150, then 80 back up
        item.moveMode = 2;
        item.slideAlongAxis(false, 0, -80, 0, 150, 0, 100, 0, 0);
        assertEquals(100f, item.sprite.getY(), 0f);

        // started at x 100, dragged right to 150, then 80 back left
        item.moveMode = 4;
        item.slideAlongAxis(false, -80, 0, 150, 0, 100, 0, 0, 0);
        assertEquals(100f, item.sprite.getX(), 0f);
    }
}
