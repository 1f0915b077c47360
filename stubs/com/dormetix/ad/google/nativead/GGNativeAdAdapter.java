package com.dormetix.ad.google.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the Google native ad SDK adapter. Ad services are not rebuilt: it holds only the
 * view slots an app hands to a native ad and the ad's image; no ad is ever served by it.
 */
public class GGNativeAdAdapter {
	/**
	 * The app's views that show a native ad's parts.
	 */
	public static class AdViewElements {
		public TextView mHeadlineView;
		public TextView mBodyView;
		public View mCallToActionView;
		public ImageView mImageView;
		public ImageView mAppIconView;
		public ImageView mContentLogoView;
	}

	/**
	 * One image of a native ad.
	 */
	public static class Image {
		private final Drawable drawable;

		public Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
