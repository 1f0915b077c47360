package unnamed;

/**
 * Picks the app shortcuts to take out of a folder.
 */
public interface FolderFilter {

    boolean accepts(AppShortcutItem item);
}
