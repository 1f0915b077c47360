package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import unnamed.WallpaperItem2;

/**
 * Cell of the wallpaper plaza: the wallpaper's cover kept at the image's ratio, with its likes
 * below. The bound wallpaper is the view's tag, for the click handler.
 */
public class WallpaperOnlinePlazaItem extends FrameLayout {
    private final CoverImageView coverView;
    private final TextView likesView;
    private int attributeLevel;

    public WallpaperOnlinePlazaItem(Context context) {
        this(context, null);
    }

    public WallpaperOnlinePlazaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new CoverImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        likesView = new TextView(context);
        likesView.setTextColor(0xFFFFFFFF);
        addView(likesView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Shows item; showLikes shows its like count; images already loaded come by key. */
    public void bind(WallpaperItem2 item, boolean showLikes, Map<String, Bitmap> images) {
        setTag(item);
        coverView.setOriginRatio(item.imgWidth > 0 ? (float) item.imgHeight / item.imgWidth : 1f);
        likesView.setVisibility(showLikes ? VISIBLE : GONE);
        likesView.setText(String.valueOf(item.getLikes(getContext())));
        Bitmap cover = images == null ? null : images.get("cover");
        coverView.setImageBitmap(cover);
    }

    /** 0 shows the plain cell; higher levels mark featured wallpapers. */
    public void setAttributeLevel(int level) {
        attributeLevel = level;
        setSelected(level > 0);
    }

    public void setImage(String key, Bitmap bitmap) {
        if ("cover".equals(key)) {
            coverView.setImageBitmap(bitmap, true);
        }
    }
}
