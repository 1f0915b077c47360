package unnamed;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the unlock element of a DIY unlock bin by its mode (the modes of
 * LockSceneBase.createUnlockElement, with 9 the number password) and loads it from the given
 * resource folder.
 */
public class SpriteFactory {

    public static EmergencyUnlockElement createSprite(GL10 gl, int mode, String resPath, String fileName,
            boolean local, boolean preview) {
        EmergencyUnlockElement e = null;
        switch (mode) {
            case 0:
                e = new CommonUnlockElement(fileName);
                e.setKeepAlive(true);
                break;
            case 1:
                e = new ActionSpriteLayer(fileName);
                break;
            case 2:
                e = new SlideUnlockView(fileName);
                break;
            case 3:
                e = new SingleUnlockElement(fileName);
                break;
            case 6:
                e = new GestureUnlockLayer(fileName);
                break;
            case 9:
                e = new ProgressPasswordView(fileName);
                break;
            default:
                return null;
        }
        // resPath is the folder of a resource id (ResourceLoader2.getElementPath).
        e.setResId(new File(resPath).getName());
        e.runLoad(gl);
        e.didLoad();
        return e;
    }
}
