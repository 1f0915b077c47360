/*
 * Fills the popup's ad views from one loaded NativeAd, then starts loading its cover image. Ads
 * for which AdUtil.isGgAd is true go through BoostResultPopup.populateNativeAd; other ads get
 * their texts set here and their views registered with the ad. The cover loader is stored in
 * PopupState.adData, where SetAdImageRunnable, AdImageListener and PopupLayout release it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class BindAdRunnable implements Runnable {
	final NativeAd nativeAd;
	final PopupAdLoadListener owner;
	
	BindAdRunnable(PopupAdLoadListener parent, NativeAd nativeAd) {
		owner = parent;
		this.nativeAd = nativeAd;
	}

	@Override
	public void run() {
		if (AdUtil.isGgAd(nativeAd)) {
			// If the ad object is not ready, nothing is made visible and no cover image is
			// requested.
			if (!BoostResultPopup.populateNativeAd(owner.loader.popupView.findViewById(R.id.fx), nativeAd, owner.loader.headlineText, owner.loader.bodyText, owner.loader.callToActionText,
				owner.loader.adImage))
				return;
		} else {
			// 设置几个View
			owner.loader.headlineText.setText(nativeAd.getTitle());
			owner.loader.bodyText.setText(nativeAd.getSummary());
			owner.loader.callToActionText.setText(nativeAd.getCallToAction());
			// These are the same four views that the other branch hands to populateNativeAd.
			ArrayList<View> list = new ArrayList<View>();
			list.add(owner.loader.callToActionText);
			list.add(owner.loader.adImage);
			list.add(owner.loader.headlineText);
			list.add(owner.loader.bodyText);
			nativeAd.registerView(owner.loader.popupView, list);
		}
		owner.loader.adContainer.setVisibility(View.VISIBLE);
		owner.loader.headlineText.setVisibility(View.VISIBLE);
		owner.loader.bodyText.setVisibility(View.VISIBLE);
		owner.loader.callToActionText.setVisibility(View.VISIBLE);

		// Try to load the cover image right away.
		owner.loader.state.adData = ImageLoaders.createLoader(owner.loader.context, AdUtil.placement,
			new AdImageListener(this));
		HeadlineAd headlineItem = new HeadlineAd(this);
		// When requestLoad returns a usable bitmap at once, it is shown and the loader is released
		// here; otherwise showing the cover is left to AdImageListener.
		BaseItem2 item = owner.loader.state.adData.requestLoad(headlineItem);
		if (item != null && BitmapUtils.isBitmapUsable(item.bitmap)) {
			owner.loader.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			owner.loader.adImage.setImageBitmap(item.bitmap);
			ImageLoaders.releaseLoader(owner.loader.state.adData);
		}
	}
}
