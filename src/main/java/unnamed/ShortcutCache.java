package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The shortcut panel's items and the name of their source image, kept as JSON in
 * files/shortcut_cache.json; getCache also remembers the last one read or written.
 */
public class ShortcutCache {

    private static final String FILE = "shortcut_cache.json";
    private static ShortcutCache last;

    public List<PanelItem> items = new ArrayList<PanelItem>();
    public String sourceName;

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE);
    }

    /** The cache file's content, or null when there is none or it cannot be read. */
    public static ShortcutCache readCache(Context context) {
        try {
            ShortcutCache cache = new Gson().fromJson(FileUtils2.readText(file(context)), ShortcutCache.class);
            if (cache != null) {
                last = cache;
            }
            return cache;
        } catch (IOException e) {
            return null;
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    public static ShortcutCache getCache(Context context) {
        return last != null ? last : readCache(context);
    }

    public static void writeCache(Context context, ShortcutCache cache) {
        last = cache;
        try {
            FileOutputStream out = new FileOutputStream(file(context));
            try {
                out.write(new Gson().toJson(cache).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LauncherUtils.logError(e);
        }
    }
}
