package unnamed;

/**
 * An app of the all-apps list: the app, the label it is listed under, and whether it belongs to
 * one of the three leading sections (before the sections by letter).
 */
public class AppItem2 {
    public final LaunchableItem info;
    public CharSequence label;
    public boolean inFirstSection;
    public boolean inSecondSection;
    public boolean inThirdSection;

    public AppItem2(LaunchableItem info) {
        this.info = info;
        this.label = info.getTitle();
    }
}
