/*
 * A tile for an online wallpaper category. bindItem sets the banner name as the title. It then
 * shows the cover bitmap if BitmapUtils.isBitmapUsable accepts it, and otherwise paints a fallback
 * color chosen by position. The scale type also serves as display state: CENTER_INSIDE marks the
 * placeholder, and moving from any other scale type to CENTER_CROP plays a fade-in. When the image
 * view is a CoverImageView, it gets a fixed origin ratio of 1/3.
 */
package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.BitmapUtils;
import unnamed.WallpaperBanner;

public class WallpaperOnlineClassificationOverviewItem extends RelativeLayout {
    private ImageView imageView;
    private TextView titleView;

    /**
     * The five placeholder colors are cycled by position modulo the array length.
     */
    private int[] fallbackColors = new int[]{0xFFACB0C9, 0xFFD8CBB8, 0xFF8092AA, 0xFFA1C0C0, 0xFFBAA7C3};

    public WallpaperOnlineClassificationOverviewItem(Context context) {
        super(context);
    }

    public WallpaperOnlineClassificationOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView)findViewById(R.id.a3q);
        titleView = (TextView)findViewById(R.id.a3r);
        if (imageView instanceof CoverImageView){
        	((CoverImageView)imageView).setOriginRatio(1f/3);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The fade plays whenever the current scale type is not CENTER_CROP, such as on the first
        // image after the placeholder or after the initial XML value.
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            imageView.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), android.R.anim.fade_in));
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
    }

    private void showFallbackColor(int itemPosition) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(null);
        if (imageView.getBackground() != null) {
            // An existing background is tinted with SRC_IN, which keeps its shape; otherwise a
            // plain color is set. For example, position 7 gives index 2, which is 0xFF8092AA.
            imageView.getBackground().setColorFilter(fallbackColors[itemPosition % fallbackColors.length], PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setBackgroundColor(fallbackColors[itemPosition % fallbackColors.length]);
        }
    }

    private void setLabel(String label) {
        titleView.setText(label);
    }

    private void setViewVisibility(View v, int visibility) {
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public void bindItem(int positionInPage, Bitmap coverBitmap, WallpaperBanner banner) {
        setLabel(banner.name);
        // Bitmaps rejected by isBitmapUsable fall back to the color placeholder instead of being
        // shown.
        if (BitmapUtils.isBitmapUsable(coverBitmap)) {
            setImageBitmap(coverBitmap);
        } else {
            showFallbackColor(positionInPage);
        }
        setViewVisibility(this, VISIBLE);
    }

    public void hideImage(int positionInPage) {
        // Clears the image and makes the cell INVISIBLE, so it keeps its layout space while
        // showing nothing.
        imageView.setImageDrawable(null);
        setViewVisibility(this, INVISIBLE);
    }
}
