package unnamed;

/**
 * Told when a scene element changes the picture it shows, so the editor loads it as background.
 */
public interface ElementListener {
    void applyWordEdit(String fileName);
}
