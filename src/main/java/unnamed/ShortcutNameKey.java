/*
 * Immutable pairing of a display title with a group key string.
 */
package unnamed;

public class ShortcutNameKey {
	
    public final String title;
    public final String key;

    public ShortcutNameKey(String title, String key) {
        this.title = title;
        this.key = key;
    }
}
