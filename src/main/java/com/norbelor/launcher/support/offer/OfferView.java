package com.norbelor.launcher.support.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.OfferInfo;

/**
 * Shows one app offer's title; a tap opens its link.
 */
public class OfferView extends TextView implements View.OnClickListener {
	private OfferInfo offer;

	public OfferView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public OfferView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOffer(OfferInfo offer) {
		this.offer = offer;
		refresh();
	}

	public void refresh() {
		setText(offer == null ? null : offer.title);
	}

	@Override
	public void onClick(View v) {
		if (offer != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
}
