package unnamed;

/**
 * Reads a scene's root bean off the render thread and builds its elements: for the lock screen
 * (LockSceneBase) or the DIY editor (SceneEditor). The holder it read is its result.
 */
public class SceneLoadTask extends AsyncTask2<Integer, Integer, SceneHolder> {
    private final LockSceneBase lockScene;
    private final SceneEditor editor;

    public SceneLoadTask(LockSceneBase lockScene) {
        this.lockScene = lockScene;
        this.editor = null;
    }

    public SceneLoadTask(SceneEditor editor) {
        this.lockScene = null;
        this.editor = editor;
    }

    @Override
    protected SceneHolder doInBackground(Integer... sceneIds) {
        SceneHolder holder;
        try {
            if (lockScene != null) {
                holder = lockScene.readRootBin(sceneIds[0]);
                lockScene.sceneData = holder;
                if (holder != null && holder.scene != null) {
                    lockScene.initScene(holder.scene);
                }
            } else {
                holder = editor.readSceneRoot(sceneIds[0]);
                editor.scene = holder;
                if (holder != null && holder.scene != null) {
                    editor.initScene(holder.scene);
                }
            }
        } catch (Exception e) {
            Logger2.error("FL.SceneLoad", "load scene " + sceneIds[0], e);
            return null;
        }
        return holder;
    }

    /**
     * A loaded lock scene leaves its loading state (3) for the running one (1), which draws its
     * elements. The editor switches itself to editing at the end of initScene (initTools).
     */
    @Override
    protected void onPostExecute(SceneHolder holder) {
        if (lockScene != null && holder != null && holder.scene != null) {
            lockScene.setState((byte) 1, null);
        }
    }
}
