package unnamed;

import android.graphics.Bitmap;

/**
 * Makes a bitmap off the main thread (the callback's provideBitmap) and hands it to the
 * callback's onBitmapReady on the main thread.
 */
public class AsyncBitmapLoader {

    public static void load(final BitmapCallback callback) {
        new BackgroundTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return callback.provideBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callback.onBitmapReady(bitmap);
            }
        }.execute();
    }
}
