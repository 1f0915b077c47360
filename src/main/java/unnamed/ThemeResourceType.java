package unnamed;

/**
 * Themes: zip files "zip_<id>" kept packed in their folder; Theme.prepare unpacks the one that is
 * applied.
 */
public class ThemeResourceType extends ResourceType {

    public ThemeResourceType() {
        super("theme", StoragePaths.getLaunchTestPath("download/theme"));
    }
}
