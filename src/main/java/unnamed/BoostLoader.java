package unnamed;

import android.content.Context;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Keeps one ready ad view for a placement (the folder boost card, the full-screen menu ad):
 * refresh loads an ad in the background and builds its view; createView hands the ready view out
 * and makes it the shown one, whose close button tells the callback.
 */
public class BoostLoader {
	private final AdLoader loader;
	private NativeAd pendingAd;
	private NativeAd cachedAd;
	private View cachedView;
	private NativeAd shownAd;
	private View shownView;
	private boolean hiding = false;

	public BoostLoader(Context context, String placement) {
		loader = new AdLoader(context.getApplicationContext(), placement);
		loader.setRequirements(true, true);
	}

	/**
	 * Starts loading unless an ad is loading or (without force) one is ready.
	 */
	public synchronized void refresh(final Context context, boolean force) {
		if (pendingAd != null || (!force && cachedView != null)) {
			return;
		}
		pendingAd = loader.load(new NativeAdListener() {
			@Override
			public void onAdLoaded(NativeAd ad) {
				synchronized (BoostLoader.this) {
					pendingAd = null;
					clearCache();
					cachedAd = ad;
					cachedView = AdViewBinder.bind(context, ad, null, 0, false);
				}
			}

			@Override
			public void onAdLoadFailed(NativeAd ad, String err) {
				synchronized (BoostLoader.this) {
					pendingAd = null;
				}
				ad.destroy();
			}

			@Override
			public void onAdClicked(NativeAd ad) {
			}

			@Override
			public void onAdDataLoaded(NativeAd ad) {
			}
		});
	}

	public synchronized View getCachedView() {
		return cachedView;
	}

	/**
	 * Shows the ready view: it becomes the current view, and its close button (xm) tells the
	 * callback.
	 */
	public synchronized View createView(final Context context, final BoostCallback callback) {
		release();
		shownAd = cachedAd;
		shownView = cachedView;
		cachedAd = null;
		cachedView = null;
		hiding = false;
		View close = shownView == null ? null : shownView.findViewById(R.id.xm);
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onDismiss(context);
				}
			});
		}
		return shownView;
	}

	public synchronized View getView() {
		return hiding ? null : shownView;
	}

	public synchronized void prepareHide() {
		hiding = true;
	}

	public synchronized void finishHide() {
		release();
	}

	/**
	 * Stops a load in progress.
	 */
	public synchronized void stop() {
		if (pendingAd != null) {
			pendingAd.destroy();
			pendingAd = null;
		}
	}

	public synchronized void clearCache() {
		if (cachedAd != null) {
			cachedAd.destroy();
		}
		cachedAd = null;
		cachedView = null;
	}

	/**
	 * Lets go of the shown ad and its view.
	 */
	public synchronized void release() {
		if (shownAd != null) {
			shownAd.destroy();
		}
		shownAd = null;
		shownView = null;
		hiding = false;
	}
}
