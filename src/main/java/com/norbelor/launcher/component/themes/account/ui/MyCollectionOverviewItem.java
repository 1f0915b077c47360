/*
 * A collection cell that shows an album cover and title. bindItem takes the map's "cover" bitmap
 * when it is usable and the default drawable otherwise, then sets the title and makes the cell
 * visible. setCoverForKey applies a bitmap only for the "cover" key, and clearCover empties the
 * image and hides the cell.
 */
package com.norbelor.launcher.component.themes.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.BitmapUtils;
import unnamed.WallpaperAlbum;

public class MyCollectionOverviewItem extends LinearLayout {

    private ImageView coverView;
    private TextView titleView;

    public MyCollectionOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollectionOverviewItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.cz);
        if (coverView instanceof CoverImageView) {
            ((CoverImageView) coverView).setOriginRatio(1.0f);
        }
        titleView = (TextView) findViewById(R.id.em);
    }

    private void setCover(int index, Bitmap bitmap) {

        // The fade runs only when the view is not already center-cropped. A cover that follows the
        // default cover fades in, while replacing one cover with another does not animate again.
        if (coverView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            coverView.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), android.R.anim.fade_in));
        }
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setImageBitmap(bitmap);
    }

    private void setDefaultCover() {
        coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.p4));
    }

    /**
     * setVisibility is skipped when the value would not change.
     */
    private void setVisibilityIfChanged(View view, int newVisibility) {
        if (!(view.getVisibility() == newVisibility)) {
            view.setVisibility(newVisibility);
        }
    }

    public void clearCover(int index) {
        coverView.setImageDrawable(null);
        setVisibilityIfChanged(this, INVISIBLE);
    }

    public void setCoverForKey(int index, String key, Bitmap bitmap) {
        if ("cover".equals(key)) {
            setCover(index, bitmap);
        }
    }

    public void bindItem(int index, Map<String, Bitmap> coverData, WallpaperAlbum album) {
        // A null map and an unusable bitmap both fall back to the default cover. album must be
        // non-null, since its title is read unconditionally.
        if (coverData != null && BitmapUtils.isBitmapUsable(coverData.get("cover"))) {
            setCover(index, coverData.get("cover"));
        } else {
            setDefaultCover();
        }
        titleView.setText(album.title);
        setVisibilityIfChanged(this, VISIBLE);
    }
}
