package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reports that could not be sent, kept as files in the app's files/stat_cache folder and sent in
 * order of priority, then age (file names are priority_time).
 */
public class CacheManager2 {

    private static File dir;

    public static boolean isReady() {
        return dir != null;
    }

    public static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "stat_cache");
        dir.mkdirs();
    }

    private static File dir(Context context) {
        if (dir == null) {
            init(context);
        }
        return dir;
    }

    public static synchronized void save(Context context, JSONObject header, long type, SendPriority priority) throws JSONException, IOException {
        JSONObject o = new JSONObject();
        o.put("header", header);
        o.put("type", type);
        File f = new File(dir(context), priority.ordinal() + "_" + System.currentTimeMillis() + "_" + System.nanoTime());
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        try {
            out.write(o.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static File first(Context context) {
        String[] names = dir(context).list();
        if (names == null || names.length == 0) {
            return null;
        }
        Arrays.sort(names);
        return new File(dir, names[0]);
    }

    /** The bytes of the next report to send, empty when there is none. */
    public static synchronized byte[] getFirst(Context context) {
        File f = first(context);
        if (f == null) {
            return new byte[0];
        }
        try {
            return FileUtils2.readText(f).getBytes("UTF-8");
        } catch (IOException e) {
            f.delete();
            return new byte[0];
        }
    }

    public static synchronized void removeFirst(Context context) {
        File f = first(context);
        if (f != null) {
            f.delete();
        }
    }
}
