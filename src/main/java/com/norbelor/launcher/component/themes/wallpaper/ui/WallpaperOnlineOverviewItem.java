/*
 * A cell for an online wallpaper preview that wraps a CoverImageView. Once inflated, its title,
 * plane and zan views are hidden. The two cover setters switch the image to CENTER_CROP and play a
 * fade-in when the previous scale type was different. setLoadingImage sets it back to
 * CENTER_INSIDE with no bitmap. As a result, the fade plays once for each change from loading to
 * loaded, and not when one loaded image replaces another.
 */
package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperOnlineOverviewItem extends FrameLayout{
    CoverImageView coverImage;
	private TextView titleView;
	private View planeView;
	private View zanView;

	public WallpaperOnlineOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperOnlineOverviewItem(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// The views are looked up here, so every setter needs the cell to be inflated first.
		coverImage = (CoverImageView) findViewById(R.id.cz);
        titleView = (TextView) findViewById(R.id.l6);
        // setText still updates the title, but the title stays hidden.
        titleView.setVisibility(View.GONE);
        planeView = findViewById(R.id.fi);
        planeView.setVisibility(View.GONE);
        zanView = findViewById(R.id.a4g);
        zanView.setVisibility(View.GONE);
	}

	public void setText(String text){
	    titleView.setText(text);
	}

	public void setPlaneViewVisible(boolean visible){
	}

    public void setZanVisible(boolean visible) {
    }

    public void setImageBitmap(Bitmap bitmap, boolean autoAdjust) {
        // Checking the scale type before changing it lets the fade run only on the change away
        // from the loading state.
        if (coverImage.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            coverImage.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), android.R.anim.fade_in));
        }
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setImageBitmap(bitmap, autoAdjust);
    }

    public void setLoadingImage(){
        // CENTER_INSIDE marks the loading state that the next image setter detects to trigger its
        // fade.
        coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverImage.setImageBitmap(null);
    }
    
    public void setImageDrawable(Drawable d){
        // Unlike setCoverImageDrawable, this leaves the scale type alone and plays no fade.
        coverImage.setImageDrawable(d);
    }

    public void setCoverImageDrawable(Drawable drawable, boolean autoAdjust) {
        if (coverImage.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            coverImage.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), android.R.anim.fade_in));
        }
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setImageDrawable(drawable, autoAdjust);
    }
}
