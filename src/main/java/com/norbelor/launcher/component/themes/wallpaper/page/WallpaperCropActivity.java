package com.norbelor.launcher.component.themes.wallpaper.page;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ToastUtils;
import unnamed.WallpaperCropApplier;
import unnamed.WallpaperCropLoader;

/**
 * Crops a picture into the wallpaper: the picture (intent data, EXTRA_STREAM or a local
 * "wallpaper_id") is loaded by WallpaperCropLoader and shown with a frame of the screen's shape;
 * "set" cuts the framed part (WallpaperCropApplier) and sets it. Handler messages: 1 loaded,
 * 2 load failed, 3 set, 4 set failed.
 */
public class WallpaperCropActivity extends Activity {

    public Bitmap sourceBitmap;
    public Bitmap previewBitmap;
    public RectF imageRect;
    public float imageRatio;
    public View cropContainer;
    public View cropFrame;
    public WallpaperManager wallpaperManager;
    public int outputWidth;
    public int outputHeight;
    private boolean scrollable;
    private ImageView previewView;
    private Button applyButton;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    previewView.setImageBitmap(previewBitmap);
                    applyButton.setEnabled(true);
                    break;
                case 2:
                    ToastUtils.show(WallpaperCropActivity.this, R.string.theme_set_wallpaper_fail);
                    finish();
                    break;
                case 3:
                    ToastUtils.show(WallpaperCropActivity.this, R.string.theme_set_wallpaper_success);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 4:
                    applyButton.setEnabled(true);
                    ToastUtils.show(WallpaperCropActivity.this, R.string.theme_set_wallpaper_fail);
                    break;
            }
        }
    };

    public static String getWallpaperId(WallpaperCropActivity activity) {
        return activity.getIntent().getStringExtra("wallpaper_id");
    }

    public static boolean isScrollable(WallpaperCropActivity activity) {
        return activity.scrollable;
    }

    public static void setScrollable(WallpaperCropActivity activity, boolean scrollable) {
        activity.scrollable = scrollable;
    }

    /**
     * Sizes the output (the screen, twice as wide for a scrolling wallpaper) and places the frame of
     * that shape over the middle of the shown picture. Runs on the loader's thread; the frame
     * moves on the main thread.
     */
    public static void onImageLoaded(final WallpaperCropActivity activity) {
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        int screenH = activity.getResources().getDisplayMetrics().heightPixels;
        activity.outputWidth = activity.scrollable ? screenW * 2 : screenW;
        activity.outputHeight = screenH;
        final RectF rect = activity.imageRect;
        float frameRatio = activity.outputWidth / (float) activity.outputHeight;
        float w = rect.width();
        float h = w / frameRatio;
        if (h > rect.height()) {
            h = rect.height();
            w = h * frameRatio;
        }
        final int fw = (int) w;
        final int fh = (int) h;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.cropFrame.getLayoutParams();
                lp.width = fw;
                lp.height = fh;
                lp.leftMargin = (int) (rect.left + (rect.width() - fw) / 2);
                lp.topMargin = (int) (rect.top + (rect.height() - fh) / 2);
                activity.cropFrame.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperManager = WallpaperManager.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        cropContainer = container;
        previewView = new ImageView(this);
        container.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout frameLayer = new LinearLayout(this);
        cropFrame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, Color.WHITE);
        cropFrame.setBackground(border);
        frameLayer.addView(cropFrame, new LinearLayout.LayoutParams(0, 0));
        container.addView(frameLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        applyButton = new Button(this);
        applyButton.setText(R.string.wallpaper_apply);
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyButton.setEnabled(false);
                new WallpaperCropApplier(WallpaperCropActivity.this).start();
            }
        });
        root.addView(applyButton);
        setContentView(root);
        new WallpaperCropLoader(this).start();
    }
}
