package com.norbelor.launcher.component.themes.wallpaper.page;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ToastUtils;
import unnamed.WallpaperDownloadThread;
import unnamed.WallpaperHelper2;
import unnamed.WallpaperItem2;

/**
 * Preview of an online wallpaper (EXTRA_KEY_DATA holds its JSON, EXTRA_KEY_ID its id): shows it
 * and, on apply, downloads it (WallpaperDownloadThread) and sets it as the wallpaper.
 */
public class WallpaperOnlinePreviewActivity extends Activity {

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_DONE = 2;
    public static final int MSG_CANCELLED = 3;
    public static final int MSG_FAILED = 4;

    public final List<WallpaperItem2> wallpapers = new ArrayList<WallpaperItem2>();
    /** Held by a download while it runs, so one download runs at a time. */
    public final Object downloadLock = new Object();
    int position;
    ImageView imageView;
    ProgressBar progressBar;
    Button applyButton;
    WallpaperDownloadThread downloadThread;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onDownloadMessage(msg.what, (String) msg.getData().getString("path"), msg.arg1, (Bitmap) msg.obj);
        }
    };

    /** Hands a download report to the activity's main-thread handler. */
    public static void sendMessage(WallpaperOnlinePreviewActivity activity, int what, String path, int position, Bitmap bitmap) {
        Message msg = activity.handler.obtainMessage(what, position, 0, bitmap);
        msg.getData().putString("path", path);
        msg.sendToTarget();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("EXTRA_KEY_DATA");
        if (data != null) {
            try {
                wallpapers.add(new WallpaperItem2(new JSONObject(data)));
            } catch (Exception e) {
            }
        }
        if (wallpapers.isEmpty()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(-1, -2));
        applyButton = new Button(this);
        applyButton.setText(R.string.wallpaper_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
            }
        });
        root.addView(applyButton);
        setContentView(root);
    }

    /** Downloads the shown wallpaper, then sets it. */
    void applyWallpaper() {
        applyButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        downloadThread = new WallpaperDownloadThread(this, position, null);
        downloadThread.start();
    }

    void onDownloadMessage(int what, String path, int index, Bitmap bitmap) {
        switch (what) {
            case MSG_PROGRESS:
                if (downloadThread != null && downloadThread.getTotalSize() > 0) {
                    progressBar.setMax(downloadThread.getTotalSize());
                    progressBar.setProgress(downloadThread.getDownloadedSize());
                }
                break;
            case MSG_DONE:
                if (bitmap == null && path != null) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                progressBar.setVisibility(View.GONE);
                applyButton.setEnabled(true);
                if (bitmap == null) {
                    ToastUtils.show(this, R.string.theme_set_wallpaper_fail);
                    break;
                }
                imageView.setImageBitmap(bitmap);
                try {
                    WallpaperManager.getInstance(this).setBitmap(bitmap);
                    WallpaperHelper2.setCurrentWallpaperId(this, wallpapers.get(position).id);
                    ToastUtils.show(this, R.string.theme_set_wallpaper_success);
                } catch (IOException e) {
                    ToastUtils.show(this, R.string.theme_set_wallpaper_fail);
                }
                break;
            case MSG_CANCELLED:
            case MSG_FAILED:
                progressBar.setVisibility(View.GONE);
                applyButton.setEnabled(true);
                ToastUtils.show(this, R.string.theme_set_wallpaper_fail);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadThread != null) {
            downloadThread.cancel(false);
        }
    }
}
