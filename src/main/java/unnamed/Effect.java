package unnamed;

/**
 * The transition the DIY editor plays when a tool opens (play) or closes (onPause), told when the
 * edit page has saved the scene (onSaved, onSavedFullscreen).
 */
public interface Effect {
    void play();

    void onPause();

    void onSaved();

    void onSavedFullscreen();
}
