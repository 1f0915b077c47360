/*
 * Downloads the full image of one wallpaper from the preview activity's list on a worker thread
 * and reports through WallpaperOnlinePreviewActivity.sendMessage. When storage is writable, the
 * bytes go into a file (the given path or the item's file path) and that path is reported.
 * Otherwise they are kept in memory and decoded into a Bitmap, which is reported instead. Threads
 * that share the activity's downloadLock download one at a time, and cancel() stops the read loop
 * through the running flag and deletes a partial file. Codes sent: 1 for each chunk read, 2 when
 * finished, 3 on cancel, 4 when run catches an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class WallpaperDownloadThread extends Thread {
    final WallpaperOnlinePreviewActivity activity;
    /**
     * Content length from the server; it stays 0 until the connection is made.
     */
    private int totalSize = 0;
    /**
     * Bytes read so far. It is reset when reading starts and compared with totalSize to tell
     * whether the file is complete.
     */
    private int downloadedSize = 0;
    /**
     * The read loop continues while this is true.
     */
    private boolean running = true;
    private final int position;
    /**
     * Target file. If it is null or empty, run uses the item's file path and stores it here so
     * cancel can delete it.
     */
    private String path;

    public WallpaperDownloadThread(WallpaperOnlinePreviewActivity activity, int position, String path) {
        this.activity = activity;
        this.position = position;
        this.path = path;
    }

    /**
     * May be called from another thread during the download. It sets running to its argument, so
     * only cancel(false) stops the loop.
     */
    public void cancel(boolean running) {
        this.running = running;
        // Unequal counts mean a partial file, which is deleted. Both counts are 0 before
        // connecting, so a cancel at that point keeps any file already at path. Code 3 is sent in
        // every case.
        if (totalSize != downloadedSize && !TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
        WallpaperOnlinePreviewActivity.sendMessage(activity, 3, null, -1, null);
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public int getDownloadedSize() {
        return this.downloadedSize;
    }

    @Override
    public void run() {
        try {
            // A position outside activity.wallpapers throws, and the catch below turns that, like
            // any other exception, into code 4.
            WallpaperItem2 wp = activity.wallpapers.get(position);
            String url = wp.getKey2();
            if (AccountUtils.isStorageWritable()) {
                String wallpaperPath = this.path;
                // With no given path, the item's file path is used and its parent directory is
                // created first.
                if (TextUtils.isEmpty(wallpaperPath)) {
                    wallpaperPath = wp.getFilePath();
                    File dir = new File(wallpaperPath).getParentFile();
                    FileUtils2.ensureDirectory(dir);
                }
                // A null or empty path here skips the download, and no message is sent.
                if (wallpaperPath != null && !"".equals(wallpaperPath)) {
                    this.path = wallpaperPath;
                    download(url, wallpaperPath);
                }
            } else {
                // Non-writable storage downloads into memory, and no file path is needed.
                download(url, null);
            }
        } catch (Exception e) {
            WallpaperOnlinePreviewActivity.sendMessage(activity, 4, null, -1, null);
        }
    }

    private void download(String urlString, String path) throws IOException {
        // Held for the whole transfer, so a second thread on the same activity waits here until
        // the first one finishes or fails.
        synchronized (activity.downloadLock) {
            URL url = new URL(ServerSetting.url(urlString));
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            URLConnection connection = null;
            InputStream in = null;
            // On a mobile network with a system proxy host and a positive port, the connection
            // goes through that HTTP proxy. Every other case, including no active network,
            // connects directly.
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    final String host = android.net.Proxy.getHost(activity);
                    final int port = android.net.Proxy.getPort(activity);
                    if (!TextUtils.isEmpty(host) && port > 0) {
                        final InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                        final java.net.Proxy proxy = new java.net.Proxy(
                                java.net.Proxy.Type.HTTP, socketAddress);
                        connection = url.openConnection(proxy);
                    } else {
                        connection = url.openConnection();
                    }
                } else {
                    connection = url.openConnection();
                }
            } else {
                connection = url.openConnection();
            }

            // If running is already false, nothing is fetched and neither code 1 nor code 2 is
            // sent.
            if (running) {
                connection.connect();
                totalSize = connection.getContentLength();
                // A missing (-1) or zero length throws, which run reports as code 4. It also means
                // totalSize is positive for the rest of this method.
                if (totalSize <= 0) {
                    throw new RuntimeException("file size is wrong");
                }

                in = connection.getInputStream();
                if (in == null) {
                    throw new RuntimeException("stream is null");
                }
                FileOutputStream output = null;
                ByteArrayBuffer buffer = null;
                if (AccountUtils.isStorageWritable()) {
                    // Storage is checked again. When it is writable, the file at path is created
                    // or truncated.
                    output = new FileOutputStream(path);
                } else {
                    // totalSize is already positive here, so the buffer is sized to the full
                    // content length.
                    int capacity = totalSize <= 0 ? (10 * 1024) : totalSize;
                    buffer = new ByteArrayBuffer(capacity);
                }

                byte[] b = new byte[1024];
                int read = 0;
                downloadedSize = 0;
                try {
                    while ((read = in.read(b)) != -1) {
                        // Once running is false, a chunk is neither written nor buffered, but it
                        // is still counted before the loop breaks.
                        if (output != null && running) {
                            output.write(b, 0, read);
                        } else if (buffer != null) {
                            buffer.append(b, 0, read);
                        }
                        downloadedSize += read;
                        // One message per chunk of at most 1024 bytes, so a 1 MiB file sends at
                        // least 1024 of them.
                        WallpaperOnlinePreviewActivity.sendMessage(activity, 1, null, -1, null);

                        if (!running) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    // On a read error, both streams are closed, an incomplete file is deleted and
                    // the exception is rethrown so run sends code 4.
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (totalSize != downloadedSize) {
                        new File(path).delete();
                    }
                    throw e;
                }
                // Code 2 needs the loop to have ended without a cancel and at least the announced
                // length to have arrived.
                if (running && totalSize <= downloadedSize) {
                    // In memory mode the buffered bytes are decoded and the Bitmap is sent;
                    // otherwise the path is sent with a null bitmap.
                    if (buffer != null
                            && buffer.toByteArray() != null
                            && buffer.toByteArray().length > 0
                            && downloadedSize > 0) {
                        Bitmap bmp = null;
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inDither = true;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;

                        try {
                            // Only the first downloadedSize bytes are decoded. After an
                            // OutOfMemoryError it requests a GC and tries once more; if that or
                            // any other exception fails, bmp stays null and code 2 still goes out
                            // with null.
                            bmp = BitmapFactory.decodeByteArray(buffer.toByteArray(),
                                    0, downloadedSize,opts);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            Log.e("Launcher.Theme.AbsWallpaperPreviewActivity", "Warning! out of memory, try again");
                            try {
                                bmp = BitmapFactory.decodeByteArray(buffer.toByteArray(),
                                        0, downloadedSize, opts);
                            } catch (OutOfMemoryError e1) {
                                System.gc();
                                Log.e("Launcher.Theme.AbsWallpaperPreviewActivity", "Warning! out of memory, abandon decode");
                            }
                        } catch (Exception e) {
                            Log.e("Launcher.Theme.AbsWallpaperPreviewActivity", e.toString());
                        }
                        WallpaperOnlinePreviewActivity.sendMessage(activity, 2, null, position, bmp);
                    } else {
                        WallpaperOnlinePreviewActivity.sendMessage(activity, 2, path, position, null);
                    }
                }
                // Cleanup runs after any completion message. A short transfer (total above
                // downloaded) has its file deleted, and any failure here is swallowed.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (totalSize > downloadedSize) {
                        new File(path).delete();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
