package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * The main view of a lock-screen unlock element (UnlockBaseElement.mainView): the launcher's
 * CountdownItem sprite plus the hint image shown over the scene and the view's shown state.
 */
public class UnlockMainView extends CountdownItem {
    /** The hint image; drawn while visible (active) and no hint is loading. */
    public PooledTexture image;
    public PooledTexture texture;
    public boolean visible;
    public boolean active;
    public boolean loaded;
    /** Ready to take the unlock; the back key releases it while showing. */
    public boolean showing;
    public int flags;

    public UnlockMainView(GL10 gl, float scale, boolean reverseY, Sprite2 sprite, float offsetX, float offsetY,
            float posX, float posY, int frameId, int completedFrameId, boolean immediateReady) {
        super(gl, scale, reverseY, sprite, offsetX, offsetY, posX, posY, frameId, completedFrameId, immediateReady);
        showing = immediateReady;
        loaded = sprite != null;
    }

    /** State 1 arms the view (ready, showing its first action); any other state stands it down. */
    public void setState(int state) {
        showing = state == 1;
        if (showing) {
            startCharge();
        } else {
            isReady = false;
        }
    }

    /** Runs the view again after an unlock was taken. */
    public void run() {
        setState(1);
    }
}
