/*
 * Runs preview rendering on its own handler thread and merges repeated requests into as few passes
 * as possible. The first run, queued before any request, draws a fallback from the current
 * launcher theme. Later runs prepare bitmaps, load and draw the wallpaper, then load icons, moving
 * state through 1, 2 and 3 under the lock. A request that arrives after its stage has started sets
 * a pending flag, so the whole pass repeats once it ends; otherwise the preview is invalidated.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

class PreviewLoader implements Runnable {
    /**
     * -1 means no request yet (fallback mode), 0 idle or queued, and 1 to 3 the running stage.
     */
    int state = -1;
    final ThemePreview preview;
    private Object lock = new Object();
    private boolean pending;
    private HandlerThread thread;
    private Handler handler;

    PreviewLoader(ThemePreview preview) {
        this.preview = preview;

        thread = new HandlerThread("evipy-wider");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void start() {
        handler.post(this);
    }

    public void requestIconsLoad() {
        synchronized (lock) {
            // When idle, any queued run is dropped and a fresh one queued. Once the icon stage has
            // started a rerun is needed; at stage 1 or 2 the current pass still reads the new icon
            // pack.
            if(state <= 0) {
                state = 0;
                handler.removeCallbacks(this);
                handler.post(this);
            } else if(state >= 3) {
                pending = true;
            }
        }
    }

    public void requestWallpaperLoad() {
        synchronized (lock) {
            if(state <= 0) {
                state = 0;
                handler.removeCallbacks(this);
                handler.post(this);
            } else if(state >= 2) {
                pending = true;
            }
        }
    }

    @Override
    public void run() {
        // Message 0 makes previewView visible before any work starts.
        preview.handler.sendEmptyMessage(0);

        if(state == -1) {
            preview.drawIconsFallback();
        } else {
            setState(1);
            preview.prepareBitmaps();

            setState(2);
            Bitmap bitmap = preview.loadWallpaperBitmap();
            preview.drawPreview(bitmap);

            setState(3);
            preview.loadIcons();

            synchronized (lock) {
                if(pending) {
                    pending = false;
                    state = 0;
                    handler.post(this);
                } else {
                    state = 0;
                    preview.invalidatePreview();
                }
            }
        }
    }

    private void setState(int state) {
        synchronized (lock) {
            this.state = state;
        }
    }

    void quit() {
        thread.quit();
    }
}
