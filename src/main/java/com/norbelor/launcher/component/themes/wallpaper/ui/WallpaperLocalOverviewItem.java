/*
 * A grid cell for a local wallpaper whose measured height is its width times a height-to-width
 * ratio. bindItem shows or hides the label and badge for the given wallpaper. It then shows the
 * cover bitmap, taking the ratio from the bitmap's shape clamped between 3:4 and 16:9, or, with no
 * bitmap, clears the cover and uses a fixed ratio of 1.1. setRatio keeps this field and the
 * CoverImageView's origin ratio in step. The child views are looked up in onFinishInflate, so the
 * cell must be inflated from XML before binding.
 */
package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.BadgedWallpaper;
import unnamed.WallpaperHelper;

public class WallpaperLocalOverviewItem extends FrameLayout {

    private CoverImageView coverImage;
    private View labelView;
    private View badgeView;

    public WallpaperLocalOverviewItem(Context context) {
        super(context);
    }

    public WallpaperLocalOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the height-to-width ratio used by onMeasure; its starting value of 1.0 gives a
     * square cell.
     */
    private float ratio = 1.0f;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (CoverImageView) findViewById(R.id.cz);
        labelView = findViewById(R.id.a2v);
        badgeView = findViewById(R.id.a2w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = specWidth;
        int height;
        // When the width is 0 or the ratio is not positive, the parent's height spec is passed
        // through unchanged.
        if (width == 0 || ratio <= 0) {
            height = heightMeasureSpec;
        } else {
            // For example, a width of 300 with a ratio of 1.5 gives an exact height of 450.
            height = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    private void setCoverBitmap(Bitmap coverBm) {
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (coverBm != null) {
            // For example, a 1080x2400 bitmap gives 2.22, which is lowered to 1.78; a 1000x500
            // bitmap gives 0.5, which is raised to 0.75.
            float ratio = 1.0f * coverBm.getHeight() / coverBm.getWidth();
            ratio = Math.min(ratio, 16f / 9f);
            ratio = Math.max(ratio, 3f / 4f);
            setRatio(ratio);
        }
        coverImage.setImageBitmap(coverBm);
    }

    private void resetCover() {
        coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverImage.setImageDrawable(null);
    }

    /**
     * Only calls setVisibility when the visibility actually changes, so no redundant update is
     * made.
     */
    private void setViewVisibility(View v, int visibility) {
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public void bindItem(int positionInPage, Bitmap coverBitmap, WallpaperHelper wallpaper) {
        if (wallpaper.hasLabel()) {
            labelView.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(GONE);
        }

        // The badge view may be absent from the layout, and a null lookup simply skips it.
        if (badgeView != null) {
            badgeView.setVisibility(wallpaper instanceof BadgedWallpaper ? VISIBLE : GONE);
        }

        if (coverBitmap == null) {
            // With no cover, the cell uses a fixed 1.1 ratio and an empty CENTER_INSIDE image as
            // its placeholder.
            setRatio(1.1f);
            resetCover();
        } else {
            setCoverBitmap(coverBitmap);
        }
        setViewVisibility(this, VISIBLE);
    }

    public void setRatio(float ratio) {
        coverImage.setOriginRatio(ratio);
        this.ratio = ratio;
    }
}
