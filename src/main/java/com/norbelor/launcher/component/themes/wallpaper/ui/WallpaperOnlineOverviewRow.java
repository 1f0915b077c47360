package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import unnamed.WallpaperAlbum;
import unnamed.WallpaperSlideAlbum;

/**
 * Row of the wallpaper overview: an album's name and its cover images (keys "0".."n-1").
 */
public class WallpaperOnlineOverviewRow extends LinearLayout {
    private static final int IMAGES = 3;
    private final TextView titleView;
    private final CoverImageView[] images = new CoverImageView[IMAGES];

    public WallpaperOnlineOverviewRow(Context context) {
        this(context, null);
    }

    public WallpaperOnlineOverviewRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        addView(titleView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < IMAGES; i++) {
            images[i] = new CoverImageView(context);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            images[i].setOriginRatio(1.7777778f);
            row.addView(images[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(int position, boolean compact, Map<String, Bitmap> bitmaps, WallpaperAlbum album) {
        titleView.setText(album.name);
        for (int i = 0; i < IMAGES; i++) {
            images[i].setImageBitmap(bitmaps == null ? null : bitmaps.get(String.valueOf(i)));
        }
    }

    public void setImage(int position, String key, Bitmap bitmap) {
        try {
            int i = Integer.parseInt(key);
            if (i >= 0 && i < IMAGES) {
                images[i].setImageBitmap(bitmap, true);
            }
        } catch (NumberFormatException e) {
        }
    }

    public void clear(int position) {
        titleView.setText(null);
        for (CoverImageView image : images) {
            image.setImageDrawable(null);
        }
    }

    /** Stops the slide album's ad loader that this row showed. */
    public void unbind(WallpaperSlideAlbum album) {
        album.pauseLoader();
    }
}
