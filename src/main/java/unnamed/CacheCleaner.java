package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the launcher's file caches small: the scratch cache is emptied before a theme is applied,
 * and image caches are trimmed oldest-first once they grow past their limit. Also reads icons kept
 * in the icon cache.
 */
public class CacheCleaner {

    /** Limits of a trim: start above maxSize, stop at targetSize, or keep ratio of the files. */
    public static class Config {
        public final long maxSize;
        public final long targetSize;
        public final float keepRatio;

        Config(long maxSize, long targetSize, float keepRatio) {
            this.maxSize = maxSize;
            this.targetSize = targetSize;
            this.keepRatio = keepRatio;
        }
    }

    public static Config createConfig(long maxSize, long targetSize, float keepRatio) {
        return new Config(maxSize, targetSize, keepRatio);
    }

    public static void clean() {
        File[] files = new File(AppPaths.tempCache).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Trims each folder to the config's limits, oldest files first, until checker cancels. */
    public static void clean(Config config, CancelChecker checker, String... dirs) {
        List<File> files = new ArrayList<File>();
        long total = 0;
        for (String dir : dirs) {
            File[] list = dir == null ? null : new File(dir).listFiles();
            if (list != null) {
                for (File f : list) {
                    if (f.isFile()) {
                        files.add(f);
                        total += f.length();
                    }
                }
            }
        }
        if (total <= config.maxSize) {
            return;
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int keep = (int) (sorted.length * config.keepRatio);
        for (int i = 0; i < sorted.length - keep && total > config.targetSize; i++) {
            if (checker != null && checker.isCancelled()) {
                return;
            }
            total -= sorted[i].length();
            sorted[i].delete();
        }
    }

    /** The icon of packageName kept in the icon cache, or null. */
    public static Bitmap loadIcon(Context context, Drawable icon, String packageName, boolean themed) {
        if (packageName == null) {
            return null;
        }
        File file = new File(AppPaths.iconCache, packageName + (themed ? "_themed" : "") + ".png");
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
