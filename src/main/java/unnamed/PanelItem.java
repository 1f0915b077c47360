package unnamed;

/**
 * One row of the shortcut panel (ShortcutPanel2), as the shortcut cache keeps it: its title and the
 * key (url) of its image.
 */
public class PanelItem {
    public String title;
    public String key;
}
