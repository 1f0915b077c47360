package com.norbelor.launcher.widget.lucky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.NativeAd;

/**
 * The result panel of the lucky slot machine: it shows the ad won (in a12 or a13), or no ad when
 * none came, and closes once the ad is clicked.
 */
public class SlotResultContent extends FrameLayout {
	private NativeAd shownAd;

	public SlotResultContent(Context context) {
		super(context);
	}

	public SlotResultContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showAd(NativeAd ad) {
		shownAd = ad;
		setVisibility(View.VISIBLE);
	}

	/**
	 * No ad to show: both ad areas are hidden.
	 */
	public void showError(NativeAd ad, String message) {
		shownAd = null;
		View a12 = findViewById(R.id.a12);
		View a13 = findViewById(R.id.a13);
		if (a12 != null) {
			a12.setVisibility(View.GONE);
		}
		if (a13 != null) {
			a13.setVisibility(View.GONE);
		}
		setVisibility(View.VISIBLE);
	}

	public void onAdClicked(NativeAd ad) {
		if (ad == shownAd) {
			setVisibility(View.GONE);
		}
	}
}
