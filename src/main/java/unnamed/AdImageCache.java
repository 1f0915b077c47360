/*
 * Keeps a single ad image file under AppLockPage.PRIVACY. hasImage checks that the file is a valid
 * image, getBitmap decodes it at device density or returns null, and download fetches it on a
 * background thread when it is absent.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

class AdImageCache {

    final AppLockPage page;
    boolean downloading;

    AdImageCache(AppLockPage page) {
        this.page = page;
        downloading = false;
    }

    boolean hasImage() {
        return BitmapUtils.isValidImageFile(new File(imagePath()));
    }

    String imagePath() {
        return AppLockPage.PRIVACY + "/pa.jpg";
    }

    Bitmap getBitmap() {
        if (!hasImage())
            return null;

        return BitmapUtils.decodeFileAtDeviceDensity(imagePath(), true);
    }

    void download() {
        final String path = imagePath();
        // Returns early if the file is already valid or a fetch is running; the finally block
        // clears the flag even when the download throws.
        if (hasImage() || downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LauncherHttpClient client = new LauncherHttpClient(page.activity);
                    client.downloadFile("http://res.vendor.example/privace/images/ad/pa.jpg", null, new File(path));
                } finally {
                    downloading = false;
                }
            }
        }).start();
    }
}
