package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

/** Random numbers and small helpers of the lock-screen engine (ids, hashes, screen size, process name). */
public class RandomUtil {

    private static final Random random = new Random();

    /** 0 (inclusive) to n (exclusive); 0 when n is not positive. */
    public static int nextInt(int n) {
        return n <= 0 ? 0 : random.nextInt(n);
    }

    public static int randomInt(int n) {
        return nextInt(n);
    }

    /** min to max, both inclusive, in either order. */
    public static int randomRange(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + nextInt(max - min + 1);
    }

    public static int parseIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The numeric action id a sound or action name carries, -1 when it has none. */
    public static int toId(String name) {
        return parseIntOrDefault(name, -1);
    }

    public static int toActionKey(String name) {
        return toId(name);
    }

    public static String actionName(int action) {
        return MotionEvent.actionToString(action);
    }

    /** MD5 of the text, as lower-case hex. */
    public static String hash(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(content.hashCode());
        }
    }

    /** A short key of a file (its path, size and modification time, hashed): ManagerUtils.packFile names its copy by it. */
    public static String getFileInfo(File file) {
        if (file == null) {
            return "null";
        }
        return hash(file.getPath() + file.length() + file.lastModified());
    }

    private static DisplayMetrics metrics(Context context, boolean real) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context, boolean real) {
        return metrics(context, real).heightPixels;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return null;
    }
}
