package com.norbelor.launcher.features.feedfalls.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.RatioImageView;

/**
 * Cover image shown with a fixed aspect ratio of 0.8333333f. Tall covers are cropped to
 * 45% of the display height before they are displayed.
 */
public class CoverImageView extends RatioImageView {

    /**
     * Cropped copy owned by this view. It is recycled when replaced, or on detach once it is no
     * longer shown, so at most one crop is held.
     */
    Bitmap coverBitmap;

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getAspectRatio() {
        return 0.8333333f;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean useFade) {
        if (useFade) {
            // Only faded loads are cropped. For example, a 1920 px display gives an 864 px limit.
            int height = (int) (DisplayUtils.getDisplayHeight(getContext()) * 0.45);
            if (bitmap.getHeight() > height) {
                if(BitmapUtils.isBitmapUsable(coverBitmap)) {
                    // Free the previous crop before replacing it.
                    coverBitmap.recycle();
                }
                // Keeps the top rows at full width.
                coverBitmap = BitmapUtils.cropBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
                bitmap = coverBitmap;
            }
        }
        super.setImageBitmap(bitmap, useFade);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The crop still shown stays: a list can attach this view again without binding it anew.
        Drawable shown = getDrawable();
        if(BitmapUtils.isBitmapUsable(coverBitmap)
                && !(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == coverBitmap)) {
            coverBitmap.recycle();
        }
        super.onDetachedFromWindow();
    }
}
