package unnamed;

/**
 * An app shown in a search grid, with the title it is shown under.
 */
public class AppTag {
    public final LaunchableItem item;
    public final String title;

    public AppTag(LaunchableItem item, String title) {
        this.item = item;
        this.title = title;
    }
}
