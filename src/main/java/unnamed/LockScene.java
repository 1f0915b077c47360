package unnamed;

import com.telmerex.lib.locker.object.json.SenceRootBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The lock scene the lock screen shows: LockSceneBase with the DIY element types its table lacks,
 * its unlock script and the editor's extra unlock modes, and the elements the DIY editor adds from
 * its store, so a scene saved in the editor shows the same here; no extra touch handling and no
 * loading picture.
 */
public class LockScene extends LockSceneBase {
    /** The DIY editor as the builder of those elements: what it adds or drops, this scene does. */
    private final SceneEditor builder = new SceneEditor() {
        @Override
        public void attachElement(DiyButtonSprite e, GL10 gl) {
            LockScene.this.addElement(e, gl);
        }

        @Override
        public void removeElement(DiyButtonSprite e) {
            super.removeElement(e);
            LockScene.this.removeElement(e);
        }
    };

    /** The date (9030), texture (9032) and styled time-date (9033, 9034) types, as the editor builds them. */
    @Override
    protected DiyButtonSprite obtainElement(String elementFileName, int elementtype) {
        switch (elementtype) {
            case 9030:
            case 9032:
            case 9033:
            case 9034:
                return builder.createElement(elementFileName, elementtype);
            default:
                return null;
        }
    }

    /**
     * The unlock modes LockSceneBase leaves to its scene, as the DIY editor builds them
     * (SceneEditor.createExtraUnlockElement): 9 is the number password; 125 is a DIY unlock, added
     * as an element of its own (from the shown scene's settings), so no unlock element is returned.
     */
    @Override
    protected EmergencyUnlockElement buildUnlockElement(int type, String name) {
        switch (type) {
            case 9:
                return new ProgressPasswordView(name);
            case 125: {
                DiyUnlockEmbed embed = new DiyUnlockEmbed(name);
                embed.setObjType(9029);
                embed.setLayer(9888006);
                addElementNoGl(embed);
                // Only now, after its load, has the embed an unlock to hand the listener to.
                embed.setUnlockListener(this);
                return null;
            }
            default:
                return null;
        }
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

    /**
     * The scene's unlock: its new unlock script, or with none its default one (loadUnlockScript),
     * as the DIY editor reads it (SceneEditor.addUnlockFromFile with getNewUnLockFileName). It is
     * attached before the load ends, when onElementsLoaded looks for the 9002 unlock element.
     * Then the elements of the DIY store, from the saved plan, as the editor's initScene adds
     * them; a failure there, as in the editor, skips the rest of them.
     */
    @Override
    protected void loadSceneElements(SenceRootBean rootbean) {
        EmergencyUnlockElement unlock = loadUnlockScript(rootbean.getNewUnLockFileName());
        if (unlock != null) {
            attachUnlockElement(null, unlock);
        }
        try {
            builder.scene = sceneData;
            builder.resetEditPlan(rootbean);
            builder.addStoredElements();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
