package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads config.json from a theme's or font's folder.
 */
public class ThemeConfigLoader {

    private final Context context;
    private final String dir;

    public ThemeConfigLoader(Context context, String dir) {
        this.context = context;
        this.dir = dir;
    }

    /** The folder's config, or null when it has none or it can't be read. */
    public ThemeConfigResult load() {
        File file = new File(dir, "config.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return new WidgetConfig(new JSONObject(FileUtils3.readTextStream(in)));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
