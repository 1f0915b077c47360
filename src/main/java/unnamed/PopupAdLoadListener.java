package unnamed;

class PopupAdLoadListener implements NativeAdListener {
	final AdLoaderRunnable loader;
	
	PopupAdLoadListener(AdLoaderRunnable parent) {
		loader = parent;
	}

	@Override
	public void onAdDataLoaded(NativeAd ad) {
	}

	@Override
	public void onAdLoadFailed(NativeAd ad, String reason) {
		// Both outcomes set boostFinished, so the result stops waiting for the full 5 s.
		loader.state.boostFinished = true;
		// After 500 ms the reopen button replaces the spinning image.
		loader.handler.postDelayed(new ShowAdRunnable(this), 500);
	}

	@Override
	public void onAdLoaded(NativeAd ad) {
		loader.state.boostFinished = true;
		if (ad != null) {
			if (loader.popupView.getParent() == null) {
				// Discard the ad if the popup already closed.
				BoostResultPopup.popupIcon.destroyAd(ad);
			} else {
				loader.handler.postDelayed(new BindAdRunnable(this, ad), 0);
			}
		}
	}

	@Override
	public void onAdClicked(NativeAd ad) {
		try {
			loader.windowManager.removeView(loader.popupView);
		} catch (Exception e1) {
		}
		// Clicking the ad closes the popup and releases the image loader.
		ImageLoaders.releaseLoader(loader.state.adData);
	}
}
