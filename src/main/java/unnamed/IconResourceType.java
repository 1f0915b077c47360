package unnamed;

/**
 * Icon packs: zip files kept packed in their folder, like themes.
 */
public class IconResourceType extends ResourceType {

    public IconResourceType() {
        super("icon", StoragePaths.getLaunchTestPath("download/icon"));
    }
}
