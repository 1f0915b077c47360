/*
 * Receives the cover-image load result for one bound ad. A usable bitmap is posted to the popup's
 * handler for display, and a failure only releases the loader.
 */
package unnamed;

class AdImageListener implements BitmapLoadCallback {
	final BindAdRunnable owner;
	
	AdImageListener(BindAdRunnable parent) {
		owner = parent;
	}

	@Override
	public void onBitmapLoaded(BaseItem2 item) {
		if (item != null && BitmapUtils.isBitmapUsable(item.bitmap))
			owner.owner.loader.handler.post(new SetAdImageRunnable(this, item));
	}

	@Override
	public void onBitmapFailed(BaseItem2 item) {
		ImageLoaders.releaseLoader(owner.owner.loader.state.adData);
	}
}
