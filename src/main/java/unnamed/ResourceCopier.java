/*
 * Copies a named resource, file or directory, from its source path to a target path under the app
 * context using FileUtils3.copyRecursively; nothing happens when either path is empty or the
 * source does not exist.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public class ResourceCopier {
    public static void copyResource(String sourceName, String targetName) {
        copyFileIfExists(ResourceLoader2.getSourcePath(sourceName), ResourceLoader2.getTargetPath(LockerApp.appContext, targetName));
    }

    private static void copyFileIfExists(String sourcePath, String targetPath) {
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)) {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            if (source.exists()) {
                FileUtils3.copyRecursively(source, target);
            }
        }
    }

}
