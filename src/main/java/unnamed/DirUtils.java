/*
 * Supplies the widget root path and DIY subdirectory paths, and creates a directory on demand; if
 * the first mkdirs fails, it waits half a second and tries once more.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * 目录和文件相关的操作。
 */
public class DirUtils {
    public static String getRootDir() {
        return AppPaths2.widgetDir;
    }

    public static String getSubDir(String sub) {
        String path = AppPaths2.diyFile;
        if (!TextUtils.isEmpty(sub)) {
            path += ("/" + sub);
        }
        return path;
    }

    public static File ensureDir(String str) {
        File file = LockerUtils.resolveFile(str);
        try {
            if (!file.exists() && !file.mkdirs()) {
                Thread.sleep(500);
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
