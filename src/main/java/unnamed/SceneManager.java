package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Holds the scene that the GL lock view is showing: current is its ViewState, and currentScene is
 * that scene while it is the DIY editor (else null). The host that sets a scene on its renderer
 * sets it here too.
 */
public class SceneManager {
    private static SceneManager instance;
    public ViewState current;
    public SceneEditor currentScene;

    public static synchronized SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * Opens what the intent names for the lock configuration screen (ClickPasswordWidget's word
     * and picture editor), which GlobalParams.lockConfig holds while it is open. An intent that
     * names no activity opens nothing.
     */
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        GlobalParams.lockConfig = callback;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LockerApp.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GlobalParams.lockConfig = null;
        }
    }

    public void setCurrent(ViewState scene) {
        current = scene;
        currentScene = scene instanceof SceneEditor ? (SceneEditor) scene : null;
    }
}
