package unnamed;

import java.io.File;

/**
 * Empties the launcher's scratch caches before a theme is applied.
 */
public class CacheCleaner {

    public static void clean() {
        File[] files = new File(AppPaths.tempCache).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
