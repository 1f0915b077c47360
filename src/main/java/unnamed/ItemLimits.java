package unnamed;

/**
 * How many apps of a new folder get their title and icon at once while the model loads: the ones
 * its icon previews (UserFolderIcon draws the first four).
 */
public class ItemLimits {
    public static int maxItems = 4;
}
