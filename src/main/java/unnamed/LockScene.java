package unnamed;

import com.telmerex.lib.locker.object.json.SenceRootBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The lock scene the lock screen shows: LockSceneBase with no element or unlock types of its
 * own (its tables are used), no extra touch handling and no loading picture.
 */
public class LockScene extends LockSceneBase {
    @Override
    protected DiyButtonSprite obtainElement(String elementFileName, int elementtype) {
        return null;
    }

    @Override
    protected EmergencyUnlockElement buildUnlockElement(int type, String name) {
        return null;
    }

    /** Ascending subtype, as findFreePosition needs. */
    @Override
    protected void sortElements(List<DiyButtonSprite> elements) {
        Collections.sort(elements, new Comparator<DiyButtonSprite>() {
            @Override
            public int compare(DiyButtonSprite a, DiyButtonSprite b) {
                return a.getSubType() - b.getSubType();
            }
        });
    }

    @Override
    protected void loadSceneElements(SenceRootBean rootbean) {
    }

    @Override
    protected boolean handleTouch(TouchTracker touchTracker) {
        return false;
    }

    @Override
    protected PooledTexture getBackgroundBitmap() {
        return null;
    }

    @Override
    public void drawScene(GL10 gl, GlCanvas canvas) {
    }

    @Override
    protected void onElementAdded(DiyButtonSprite ele) {
    }
}
