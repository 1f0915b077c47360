package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import unnamed.ImageAlbum;

/**
 * Cell of the wallpaper feed: an album's first images side by side with its name. The album is
 * the view's tag, for the click handler.
 */
public class WallpaperOnlineFeedItem extends LinearLayout {
    private static final int IMAGES = 3;
    private final CoverImageView[] images = new CoverImageView[IMAGES];
    private final TextView titleView;

    public WallpaperOnlineFeedItem(Context context) {
        this(context, null);
    }

    public WallpaperOnlineFeedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < IMAGES; i++) {
            images[i] = new CoverImageView(context);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            images[i].setOriginRatio(1.7777778f);
            row.addView(images[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        addView(titleView);
    }

    public void bind(ImageAlbum album, Map<String, Bitmap> bitmaps) {
        setTag(album);
        titleView.setText(album.name);
        for (int i = 0; i < IMAGES; i++) {
            images[i].setImageBitmap(bitmaps == null ? null : bitmaps.get(String.valueOf(i)));
        }
    }

    /** Image index of the album arrived under key. */
    public void setImage(int index, String key, Bitmap bitmap) {
        try {
            int i = Integer.parseInt(key);
            if (i >= 0 && i < IMAGES) {
                images[i].setImageBitmap(bitmap, true);
            }
        } catch (NumberFormatException e) {
        }
    }
}
