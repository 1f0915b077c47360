package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture unlock connects an element when the drawn line passes through its click area, and
 * only then.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureUnlockHitTest {

    @Test
    public void lineThroughTheClickAreaHitsAndALineBesideItMisses() {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        GestureUnlockLayer layer = new GestureUnlockLayer("gesture");
        GestureElement element = new GestureElement(layer);
        ElementResource resource = new ElementResource(layer);
        resource.clickWidth = 100;
        resource.clickHeight = 100;
        resource.connRectWidth = 100;
        resource.connRectHeight = 100;
        element.resource = resource;
        element.x = 200;
        element.y = 300;
        element.topDown = true;
        element.defActions = new int[] {0};
        element.layout();

        // click area 200..300 x 300..400
        assertTrue(element.hitClick(100, 350, 400, 350));
        assertTrue(element.hitClick(250, 350, 260, 360));
        assertTrue(element.hitClick(150, 250, 350, 450));
        assertFalse(element.hitClick(100, 250, 400, 250));
        assertFalse(element.hitClick(100, 100, 180, 500));
    }
}
