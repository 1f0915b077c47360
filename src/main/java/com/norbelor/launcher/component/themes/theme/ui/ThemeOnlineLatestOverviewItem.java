package com.norbelor.launcher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import unnamed.ThemeInfo;

/**
 * Cell of the newest themes row: the theme's cover and title. The theme is the view's tag, for
 * the click handler.
 */
public class ThemeOnlineLatestOverviewItem extends LinearLayout {
    private final CoverImageView coverView;
    private final TextView titleView;

    public ThemeOnlineLatestOverviewItem(Context context) {
        this(context, null);
    }

    public ThemeOnlineLatestOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new CoverImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setOriginRatio(1.7777778f);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        addView(titleView);
    }

    public void bindItem(int position, Map<String, Bitmap> bitmaps, ThemeInfo item) {
        setTag(item);
        setVisibility(VISIBLE);
        titleView.setText(item.getTitle());
        coverView.setImageBitmap(bitmaps == null ? null : bitmaps.get("cover"));
    }

    public void setImageForKey(int position, String key, Bitmap bitmap) {
        if ("cover".equals(key)) {
            coverView.setImageBitmap(bitmap, true);
        }
    }

    public void clearItem(int position) {
        setTag(null);
        coverView.setImageDrawable(null);
        setVisibility(INVISIBLE);
    }
}
