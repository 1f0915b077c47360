package com.norbelor.launcher.features.gameboost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.SponsoredChildPreDrawListener;

/**
 * The sponsored cards under the games; a card put in slides up into place.
 */
public class GameBoostSponsoredLayout extends LinearLayout {
	public GameBoostSponsoredLayout(Context context) {
		super(context);
	}

	public GameBoostSponsoredLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addCard(View card) {
		addView(card);
		setVisibility(View.VISIBLE);
		int offset = getHeight() > 0 ? getHeight() : card.getHeight();
		getViewTreeObserver().addOnPreDrawListener(new SponsoredChildPreDrawListener(this, offset));
	}
}
