package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import unnamed.WallpaperItem2;

/**
 * Cell of a wallpaper category list: the wallpaper's cover at a given ratio. The bound wallpaper
 * is the view's tag, for the click handler.
 */
public class WallpaperOnlineClassificationListItem extends FrameLayout {
    private final CoverImageView coverView;

    public WallpaperOnlineClassificationListItem(Context context) {
        this(context, null);
    }

    public WallpaperOnlineClassificationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new CoverImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Height of the cover as a multiple of its width. */
    public void setImageRatio(float heightByWidth) {
        coverView.setOriginRatio(heightByWidth);
    }

    /** Height of the cover in percent of its width. */
    public void setImageRatio(int percent) {
        setImageRatio(percent / 100f);
    }

    public void bindItem(int position, Map<String, Bitmap> images, WallpaperItem2 item) {
        setTag(item);
        coverView.setImageBitmap(images == null ? null : images.get("cover"));
    }

    public void bind(int position, Map<String, Bitmap> images, WallpaperItem2 item) {
        bindItem(position, images, item);
    }

    public void setImage(String key, Bitmap bitmap) {
        if ("cover".equals(key)) {
            coverView.setImageBitmap(bitmap, true);
        }
    }
}
