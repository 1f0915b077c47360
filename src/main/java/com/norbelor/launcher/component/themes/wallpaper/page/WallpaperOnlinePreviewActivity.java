package com.norbelor.launcher.component.themes.wallpaper.page;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.wallpaper.ui.OnlineWallpaperPreviewPage;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AlbumResponse;
import unnamed.AppPaths;
import unnamed.BaseItem2;
import unnamed.BitmapLoadCallback;
import unnamed.BitmapLoadListener;
import unnamed.BitmapLoader;
import unnamed.ImageLoaders;
import unnamed.LauncherHttpClient;
import unnamed.OnlineItem;
import unnamed.ResponseCallback;
import unnamed.UrlBuilder;
import unnamed.WallpaperBitmapThread;
import unnamed.WallpaperDetailView;
import unnamed.WallpaperDownloadThread;
import unnamed.WallpaperHelper2;
import unnamed.WallpaperItem2;
import unnamed.WallpaperPreviewPage;

/**
 * Preview of an online wallpaper (EXTRA_KEY_DATA holds its JSON, or else it is read from the store
 * by EXTRA_KEY_CODE or EXTRA_KEY_ID): the gallery shows its cover
 * (WallpaperPreviewPage); download (WallpaperDownloadThread) then shows the full image, and apply
 * downloads it if needed and sets it as the wallpaper.
 */
public class WallpaperOnlinePreviewActivity extends WallpaperDetailView<WallpaperItem2> {

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_DONE = 2;
    public static final int MSG_CANCELLED = 3;
    public static final int MSG_FAILED = 4;

    public final List<WallpaperItem2> wallpapers = new ArrayList<WallpaperItem2>();
    /** Held by a download while it runs, so one download runs at a time. */
    public final Object downloadLock = new Object();
    WallpaperDownloadThread downloadThread;
    /** The code the wallpaper is read from the store by, when no item JSON is given. */
    String code;
    BitmapLoader coverLoader;
    OnlineWallpaperPreviewPage page;
    /** Cover requests on their way, with the wallpaper each one is for. */
    final Map<BaseItem2, WallpaperItem2> coverRequests = new HashMap<BaseItem2, WallpaperItem2>();

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onDownloadMessage(msg.what, msg.getData().getString("path"), msg.arg1, (Bitmap) msg.obj);
        }
    };

    /** Hands a download report to the activity's main-thread handler. */
    public static void sendMessage(WallpaperOnlinePreviewActivity activity, int what, String path, int position, Bitmap bitmap) {
        Message msg = activity.handler.obtainMessage(what, position, 0, bitmap);
        msg.getData().putString("path", path);
        msg.sendToTarget();
    }

    @Override
    public void initUi() {
        String data = getIntent().getStringExtra("EXTRA_KEY_DATA");
        if (data != null) {
            try {
                wallpapers.add(new WallpaperItem2(new JSONObject(data)));
            } catch (Exception e) {
            }
        }
        if (wallpapers.isEmpty()) {
            code = getIntent().getStringExtra("EXTRA_KEY_CODE");
            if (code == null) {
                code = getIntent().getStringExtra("EXTRA_KEY_ID");
            }
            if (code != null) {
                loadWallpaper();
            }
        }
        items = wallpapers;
        page = new OnlineWallpaperPreviewPage(this);
        coverLoader = ImageLoaders.createLoader(this, AppPaths.imageCacheDir, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(final BaseItem2 request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperItem2 item = coverRequests.remove(request);
                        if (item != null && request.bitmap != null && !imageCache.hasBitmap(item.id)) {
                            imageCache.put(item.id, request.bitmap);
                            redraw();
                        }
                    }
                });
            }

            @Override
            public void onBitmapFailed(BaseItem2 request) {
            }
        });
    }

    /** Online items are downloaded to storage before they are applied. */
    @Override
    public boolean hasContent() {
        return !wallpapers.isEmpty() || code != null;
    }

    /** Reads the wallpaper of that code from the store, then shows it (or closes if there is none). */
    void loadWallpaper() {
        new LauncherHttpClient(this).getAsync(UrlBuilder.buildUrl("7", 1, code), null, new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable error) {
                onSuccess(0, null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                final List<OnlineItem> found = new ArrayList<OnlineItem>();
                try {
                    found.addAll(AlbumResponse.parse(content, "7").items);
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (OnlineItem item : found) {
                            wallpapers.add((WallpaperItem2) item);
                        }
                        if (!isFinishing()) {
                            showGallery();
                        }
                    }
                });
            }
        });
    }

    /** Draws the pages again with the bitmaps now cached. */
    void redraw() {
        if (!isFinishing()) {
            gallery.setSelection(gallery.getCurrentPosition());
        }
    }

    @Override
    public Bitmap loadBitmap(WallpaperItem2 item) {
        return imageCache.getBitmap(item.id);
    }

    @Override
    public void onBindImage(ImageView imageView, WallpaperItem2 item, int width, int height) {
        if (coverRequests.containsValue(item)) {
            return;
        }
        WallpaperPreviewPage request = new WallpaperPreviewPage(page, 0, 0, item, "cover");
        coverRequests.put(request, item);
        if (coverLoader.loadBitmap(request) != null) {
            coverRequests.remove(request);
            imageCache.put(item.id, request.bitmap);
            imageView.setImageBitmap(request.bitmap);
        }
    }

    @Override
    public void onPageChanged(int position) {
        setLoading(true);
    }

    @Override
    protected void onDownloadClick() {
        WallpaperItem2 item = getCurrentItem();
        if (item != null && (downloadThread == null || !downloadThread.isAlive())) {
            findViewById(R.id.a5p).setVisibility(View.VISIBLE);
            downloadThread = new WallpaperDownloadThread(this, wallpapers.indexOf(item), null);
            downloadThread.start();
        }
    }

    /** Runs on the apply task's thread: downloads the file if it is not there yet, then sets it. */
    @Override
    public boolean applyInBackground(WallpaperItem2 item, Activity context, Handler resultHandler) {
        File file = new File(item.getFilePath());
        if (!file.exists()) {
            new WallpaperDownloadThread(this, wallpapers.indexOf(item), null).run();
        }
        boolean applied = false;
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                WallpaperManager.getInstance(this).setStream(in);
                WallpaperHelper2.setCurrentWallpaperId(this, item.id);
                applied = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (resultHandler != null) {
            resultHandler.sendEmptyMessage(applied ? getApplySuccessWhat() : getApplyFailWhat());
        }
        return applied;
    }

    @Override
    public int getApplySuccessWhat() {
        return 100;
    }

    /** ApplyWallpaperTask reports its own failures with 101. */
    @Override
    public int getApplyFailWhat() {
        return 101;
    }

    @Override
    public void onApplySuccess() {
        setResult(RESULT_OK);
        setLoading(true);
    }

    @Override
    public void onApplyFail() {
    }

    /** This screen has no further step after applying, so the more button stays hidden. */
    @Override
    public boolean isApplied() {
        return false;
    }

    @Override
    public void onFinishLoad() {
    }

    @Override
    public void onCropped() {
    }

    @Override
    public void onSlideStart() {
        previewImage.onSlideStart();
    }

    @Override
    public void onSlide(float fraction) {
        previewImage.onSlide(fraction);
    }

    @Override
    public void onSlideEnd() {
        previewImage.onSlideEnd();
    }

    /** The downloaded file of the shown wallpaper, shared by the share button; null before download. */
    @Override
    public File getFile() {
        WallpaperItem2 item = getCurrentItem();
        File file = item == null ? null : new File(item.getFilePath());
        return file != null && file.exists() ? file : null;
    }

    void onDownloadMessage(int what, String path, final int index, Bitmap bitmap) {
        switch (what) {
            case MSG_DONE:
                findViewById(R.id.a5p).setVisibility(View.GONE);
                if (index < 0 || index >= wallpapers.size()) {
                    break;
                }
                final WallpaperItem2 item = wallpapers.get(index);
                if (bitmap != null) {
                    imageCache.put(item.id, bitmap);
                    redraw();
                } else if (path != null) {
                    new WallpaperBitmapThread(this, handler, new BitmapLoadListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap loaded, int position, Object tag) {
                            if (loaded != null) {
                                imageCache.put(item.id, loaded);
                                redraw();
                            }
                        }
                    }, index, true).load(path);
                }
                break;
            case MSG_CANCELLED:
            case MSG_FAILED:
                findViewById(R.id.a5p).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaders.release(coverLoader);
        if (downloadThread != null) {
            downloadThread.cancel(false);
        }
    }
}
