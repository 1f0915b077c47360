/*
 * Decodes one local image file on its own thread and posts the result through a handler, which
 * passes it to a listener along with the position and the path as tag. A caller builds the thread,
 * calls load(path) once to start it, and may call cancel() at any time. The cancelled flag is
 * checked before the decode, after it, and again in BitmapPostRunnable on the handler's thread, so
 * a cancel can drop the result at several points. load must not be called twice, since
 * Thread.start throws on a second call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.App;

import java.io.File;

public class WallpaperBitmapThread extends Thread {
    BitmapLoadListener listener;
    private String path;
    private BitmapFactory.Options options;

    /**
     * Set by the constructor and passed back to the listener unchanged.
     */
    int position = -1;
    /**
     * Set to the path just before decoding, so the listener gets the file path as its tag.
     */
    Object tag;
    boolean cancelled = false;
    private final boolean useArgb;
    private Handler handler;

    public WallpaperBitmapThread(Context context, Handler handler, BitmapLoadListener listener, int position, boolean useArgb) {
        this.listener = listener;
        this.position = position;
        // RGB_565 takes half the memory per pixel of ARGB_8888 but has no alpha. These options are
        // used only by the fallback decode after an OutOfMemoryError.
        this.options = useArgb ? createArgbOptions() : createRgbOptions();
        this.useArgb = useArgb;
        this.handler = handler;
    }

    private static BitmapFactory.Options createRgbOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    private static BitmapFactory.Options createArgbOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    public void load(String path) {
        this.path = path;
        start();
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        String path = this.path;
        // A null or empty path, or a cancel before the thread starts, ends the thread without
        // posting, so the listener is not called at all.
        if (TextUtils.isEmpty(path) || cancelled) {
            return;
        }
        try {
            tag = path;
            // The first try fits the image to twice the display width by the display height, e.g.
            // 2160 x 1920 on a 1080 x 1920 screen.
            bitmap = BitmapUtils.decodeFileFitted(new File(path),
                    DisplayUtils.getDisplayWidth(App.getInstance()) * 2,
                    DisplayUtils.getDisplayHeight(App.getInstance()),
                    !useArgb,
                    false);
            if (cancelled) {
                return;
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError it requests a GC and decodes once more at full size with
            // the prebuilt options. If that also fails, bitmap stays null and null is still
            // posted.
            System.gc();
            Log.e("Launcher.Theme.AbsWallpaperPreviewActivity","Warning! out of memory, try again");
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch(OutOfMemoryError e2) {
                System.gc();
                Log.e("Launcher.Theme.AbsWallpaperPreviewActivity","Warning! out of memory, abandon decode");
            }
        }

        if (cancelled) {
            return;
        }
        // The listener runs on the handler's thread, not on this worker thread.
        handler.post(new BitmapPostRunnable(this, bitmap));
    }

    public void cancel() {
        // Only sets the flag. A decode already running finishes, and its result is then dropped at
        // the next check.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
