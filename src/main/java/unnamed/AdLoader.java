package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Loads native ads for one placement. Each load hands back a NativeAd that reports to the given
 * listener. With caching on, an ad handed back unused (release) is kept, and the next load takes
 * it at once; with preloading on, the cache is filled up to the set count in the background.
 */
public class AdLoader {
	final Context context;
	final String placement;
	boolean needCover = false;
	boolean needIcon = false;
	boolean cacheEnabled = false;
	int count = 1;
	final LinkedList<NativeAd> cached = new LinkedList<NativeAd>();
	int preloading = 0;

	public AdLoader(Context context, String placement) {
		this.context = context;
		this.placement = placement;
		// The ad code gets its placement handler with the first ad slot.
		if (AdConfig.getPlacementHandler() == null) {
			AdConfig.init(context, false, new AdPlacementHandler(context));
		}
	}

	public void setRequirements(boolean needCover, boolean needIcon) {
		this.needCover = needCover;
		this.needIcon = needIcon;
	}

	public void setOptions(boolean needCover, boolean needIcon) {
		setRequirements(needCover, needIcon);
	}

	public void configure(boolean needCover, boolean needIcon) {
		setRequirements(needCover, needIcon);
	}

	public void setPrimaryOptions(boolean needCover, boolean needIcon) {
		setRequirements(needCover, needIcon);
	}

	public void setSecondaryOptions(boolean needCover, boolean needIcon) {
		setRequirements(needCover, needIcon);
	}

	public void setDisplayOptions(boolean needCover, boolean needIcon) {
		setRequirements(needCover, needIcon);
	}

	public void setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		setCacheEnabled(enabled);
	}

	public void setCacheable(boolean enabled) {
		setCacheEnabled(enabled);
	}

	public void setOption(boolean enabled) {
		setCacheEnabled(enabled);
	}

	/**
	 * Preloading keeps ads cached, and starts filling the cache.
	 */
	public void setPreload(boolean preload) {
		setCacheEnabled(preload);
		if (preload) {
			preload();
		}
	}

	public void setPreloadEnabled(boolean preload) {
		setPreload(preload);
	}

	public void setAutoLoad(boolean preload) {
		setPreload(preload);
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * True when a loaded, unexpired ad waits in the cache.
	 */
	public synchronized boolean isReady() {
		dropExpired();
		return !cached.isEmpty();
	}

	/**
	 * A cached ad is handed to the listener at once; otherwise a new ad starts loading.
	 */
	public NativeAd load(NativeAdListener listener) {
		NativeAd ad;
		synchronized (this) {
			dropExpired();
			ad = cached.poll();
		}
		if (ad != null) {
			ad.setListener(listener);
			if (listener != null) {
				// Delivered after load() returns, so the caller knows the ad it was handed.
				final NativeAd loaded = ad;
				final NativeAdListener l = listener;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						l.onAdLoaded(loaded);
					}
				});
			}
		} else {
			ad = newAd(listener);
		}
		if (cacheEnabled) {
			preload();
		}
		return ad;
	}

	public NativeAd loadAd(NativeAdListener listener) {
		return load(listener);
	}

	public NativeAd requestAd(NativeAdListener listener) {
		return load(listener);
	}

	private NativeAd newAd(NativeAdListener listener) {
		NativeAd ad = new NativeAd(context, placement);
		ad.setRequirements(needCover, needIcon);
		ad.setListener(listener);
		ad.startLoad();
		return ad;
	}

	/**
	 * Starts as many background loads as cached and loading ads fall short of the count (a load
	 * that fails at once is not retried here).
	 */
	synchronized void preload() {
		for (int n = count - cached.size() - preloading; n > 0; n--) {
			preloading++;
			newAd(new NativeAdListener() {
				@Override
				public void onAdLoaded(NativeAd ad) {
					synchronized (AdLoader.this) {
						preloading--;
					}
					ad.setListener(null);
					release(ad);
				}

				@Override
				public void onAdLoadFailed(NativeAd ad, String err) {
					synchronized (AdLoader.this) {
						preloading--;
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
	}

	/**
	 * Takes back an ad that was not shown: kept for the next load when caching is on and it is
	 * still good, destroyed otherwise.
	 */
	public void release(NativeAd ad) {
		if (ad == null) {
			return;
		}
		synchronized (this) {
			if (cacheEnabled && ad.hasAd() && !ad.isDestroyed() && !ad.isExpired()
					&& !cached.contains(ad)) {
				ad.setListener(null);
				cached.add(ad);
				return;
			}
		}
		destroyAd(ad);
	}

	public void releaseAd(NativeAd ad) {
		release(ad);
	}

	public void recycle(NativeAd ad) {
		release(ad);
	}

	public void show(NativeAd ad) {
		release(ad);
	}

	public void addAd(NativeAd ad) {
		release(ad);
	}

	public void setCallback(NativeAd ad) {
		release(ad);
	}

	public void destroyAd(NativeAd ad) {
		if (ad != null && !ad.isDestroyed()) {
			ad.destroy();
		}
	}

	private void dropExpired() {
		for (java.util.Iterator<NativeAd> it = cached.iterator(); it.hasNext();) {
			NativeAd ad = it.next();
			if (ad.isDestroyed() || ad.isExpired()) {
				it.remove();
				ad.destroy();
			}
		}
	}
}
