package unnamed;

import java.io.File;

/**
 * Whether an unpacked font or theme brought its assets along.
 */
public class AssetChecker {

    /** A folder that exists and holds at least one file. */
    public static boolean isValidAssetDir(String path) {
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }
}
