package com.norbelor.launcher.component.themes.wallpaper.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

import unnamed.DeleteCallback;
import unnamed.WallpaperDetailView;
import unnamed.WallpaperHelper;

/**
 * Preview of the local wallpapers, opened at WallpaperCurrentId (or the current one): pages
 * through them, sets the shown one, and deletes a deletable one.
 */
public class WallpaperLocalPreviewActivity extends WallpaperDetailView<WallpaperHelper> {

    @Override
    public void initUi() {
        items = WallpaperHelper.loadAll(this);
        String id = getIntent().getStringExtra("WallpaperCurrentId");
        WallpaperHelper shown = WallpaperHelper.fromId(this, id != null ? id : WallpaperHelper.getCurrentWallpaper(this));
        for (int i = 0; shown != null && i < items.size(); i++) {
            if (items.get(i).getKey().equals(shown.getKey())) {
                position = i;
            }
        }
    }

    /** Local wallpapers are all there: with none the screen closes. */
    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public Bitmap loadBitmap(WallpaperHelper item) {
        Bitmap bitmap = imageCache.getBitmap(item.getKey());
        if (bitmap == null) {
            bitmap = item.getBitmap();
            imageCache.put(item.getKey(), bitmap);
        }
        return bitmap;
    }

    @Override
    public void onBindImage(ImageView imageView, WallpaperHelper item, int width, int height) {
        imageView.setImageBitmap(item.getThumbnail());
    }

    @Override
    public void onPageChanged(int position) {
        setLoading(true);
    }

    @Override
    public boolean applyInBackground(WallpaperHelper item, Activity context, Handler resultHandler) {
        boolean applied = item.applyWallpaper();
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

    /** The button shown for deletable wallpapers deletes the shown one after confirmation. */
    @Override
    public void onLikeClick() {
        WallpaperHelper item = getCurrentItem();
        if (item != null && item.canDelete()) {
            item.confirmDelete(new DeleteCallback() {
                @Override
                public void onDeleted(WallpaperHelper wallpaper) {
                    items.remove(wallpaper);
                    position = Math.min(position, items.size() - 1);
                    showGallery();
                }
            });
        }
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

    /** The shown wallpaper's file, shared by the share button; null when it is not a plain file. */
    @Override
    public File getFile() {
        WallpaperHelper item = getCurrentItem();
        return item == null || item.getPath() == null ? null : new File(item.getPath());
    }
}
