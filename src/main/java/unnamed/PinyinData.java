/*
 * Unpacks the pinyin table asset into app-private storage on demand so PinyinLookup can read it by
 * offset; getPinyinFile extracts only when the file is missing.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public class PinyinData {

    public static boolean extractPinyinData(Context context) {
        InputStream inputStream = null;
        File pinyinCache = null;
        try {
            pinyinCache = new File(context.getFilesDir().getAbsolutePath() + "/pinyin4android");
            if (pinyinCache.exists()) {
                pinyinCache.delete();
            }

            // An empty placeholder is created before copying; on any failure it is deleted so the
            // next getPinyinFile call retries, but the File is returned either way.
            pinyinCache.createNewFile();
            inputStream = context.getAssets().open("pinyin4android.mp3");
            FileCopier.extractTo(inputStream, pinyinCache.getParentFile().getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (pinyinCache != null) {
                pinyinCache.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly((Closeable) inputStream);
        }
    }

    public static File getPinyinFile(Context context) {
        File pinyinCache = new File(context.getFilesDir().getAbsolutePath() + "/pinyin4android");
        if (!pinyinCache.exists()) {
            extractPinyinData(context);
        }
        return pinyinCache;
    }
}
