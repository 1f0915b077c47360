package unnamed;

import com.telmerex.lib.locker.object.json.SenceRootBean;

/**
 * The scene being shown or edited: its type and its root bean.
 */
public class SceneHolder {
    public SenceRootBean scene;
    private int sceneType;

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void release() {
        scene = null;
    }
}
