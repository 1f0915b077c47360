package unnamed;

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

    public void setCurrent(ViewState scene) {
        current = scene;
        currentScene = scene instanceof SceneEditor ? (SceneEditor) scene : null;
    }
}
