package com.dormetix.charging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AdViewBinder;
import unnamed.LuckyAdController;
import unnamed.NativeAd;

/**
 * The charging screen's lucky ad: an ad with its picture over the screen's background, shown
 * (faded in when animated) once set, and emptied on release.
 */
public class LuckyAdLayout extends FrameLayout {
	private LuckyAdController adHelper;
	private NativeAd ad;
	private boolean animated = true;

	public LuckyAdLayout(Context context) {
		super(context);
	}

	public LuckyAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBgDrawable(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}

	public void setAdHelper(LuckyAdController adHelper) {
		this.adHelper = adHelper;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setAd(NativeAd ad, Bitmap bitmap) {
		release();
		this.ad = ad;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.s, this, false);
		AdViewBinder.bind(getContext(), ad, view, 0, false);
		if (bitmap != null) {
			((ImageView) view.findViewById(R.id.cz)).setImageBitmap(bitmap);
		}
		addView(view);
		if (adHelper != null) {
			adHelper.recordShow();
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
		if (animated) {
			setAlpha(0f);
			animate().alpha(1f).setDuration(300).start();
		}
	}

	public void release() {
		removeAllViews();
		if (ad != null) {
			ad.unregisterView();
			ad = null;
		}
	}
}
