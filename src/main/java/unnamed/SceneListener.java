package unnamed;

/**
 * Takes a value set in a setting panel of the editor, by the setting's name; true when the panel
 * may close.
 */
public interface SceneListener {
    boolean updateFromSetting(String prefName, String value);
}
