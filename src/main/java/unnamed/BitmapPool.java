/*
 * Keeps a small per-thread cache of bitmaps that all share one width, height and config, so
 * callers can reuse bitmaps through getBitmap and releaseBitmap. getBitmap finds the thread's
 * pool, creating it on first use. It then sets the spec, which recycles the cached bitmaps if the
 * spec changed, and restarts a delayed cleanup. Finally it hands out a cleared cached bitmap or a
 * new one. releaseBitmap keeps a bitmap only if it matches the current spec and the pool has room.
 * On threads with a Looper, the pool recycles everything and leaves the thread once getBitmap has
 * not been called for delayMillis.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class BitmapPool implements Runnable {

    private int width;
    private int height;
    private Bitmap.Config config;

    private static ThreadLocal<BitmapPool> threadInstance = new ThreadLocal<>();
    private LinkedList<Bitmap> pool = new LinkedList<>();
    private int poolSize;
    private int maxPoolSize = 3;

    private Handler handler;
    private long delayMillis = 5000;

    private BitmapPool() {
        // Registers itself as the calling thread's instance, so getInstance finds this pool on
        // later calls from the same thread.
        threadInstance.set(this);
        // Delayed cleanup needs a Looper, so on threads without one the cached bitmaps stay until
        // a spec change recycles them.
        if (Looper.myLooper() != null) {
            this.handler = new Handler(Looper.myLooper());
        }
    }

    @Override
    public void run() {
        // Runs on this thread's Looper once the delay passes with no newer schedule. Clearing the
        // ThreadLocal makes the next call on this thread build a fresh, empty pool.
        recycleAll();
        threadInstance.set(null);
    }

    private void recycleAll() {
        if (pool.size() > 0) {
            Bitmap bitmap;
            while ((bitmap = pool.poll()) != null) {
                bitmap.recycle();
            }
            poolSize = 0;
        }
    }

    private void updateSpec(int width, int height, Bitmap.Config config) {
        // A change in any of width, height or config discards every cached bitmap, since none of
        // them can serve the new spec.
        if (this.width != width || this.height != height || this.config != config) {
            this.width = width;
            this.height = height;
            this.config = config;
            recycleAll();
        }
        scheduleRecycle();
    }

    private void scheduleRecycle() {
        if (handler != null) {
            // Removing the pending post first restarts the timer, so cleanup runs 5000 ms after
            // the latest getBitmap call, not the first one.
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayMillis);
        }
    }

    private Bitmap obtain() {
        Bitmap bitmap = pool.poll();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
        } else {
            // A reused bitmap is cleared to fully transparent, so callers get the same blank
            // content as from a new one.
            bitmap.eraseColor(0);
            poolSize--;
        }
        return bitmap;
    }

    private void addToPool(Bitmap Bitmap) {
        if (Bitmap != null) {
            // With maxPoolSize 3, a release while three bitmaps are cached recycles the bitmap
            // instead of keeping it. A bitmap that does not match the current spec is also
            // recycled, and so is any bitmap released on a thread that has not yet called
            // getBitmap, whose spec is still 0 by 0.
            if (poolSize >= maxPoolSize || Bitmap.getWidth() != width
                    || Bitmap.getHeight() != height || Bitmap.getConfig() != config) {
                Bitmap.recycle();
            } else {
                pool.addLast(Bitmap);
                poolSize++;
            }
        }
    }

    private static BitmapPool getInstance() {
        BitmapPool model = threadInstance.get();
        if (model == null) {
            model = new BitmapPool();
        }
        return model;
    }

    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        BitmapPool model = getInstance();
        model.updateSpec(width, height, config);
        return model.obtain();
    }

    public static void releaseBitmap(Bitmap Bitmap) {
        BitmapPool model = getInstance();
        model.addToPool(Bitmap);
    }
}
