/*
 * Loads and presents one native ad for a placement. The constructor picks a loader from the
 * placement handler's accounts. startLoad hands that loader adListener, and the first onLoaded or
 * onError to arrive wins. onLoaded stores the ad and calls loadMedia, which downloads the cover
 * and icon on a worker thread when setRequirements asked for them, then reports to
 * NativeAdListener on the main thread. registerView and unregisterView bind the ad to views, and
 * destroy releases the ad, the bitmaps and the loader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class NativeAd {
	Context context;
	AdSourceLoader loader;
	String adType;
	private String adKey;
	AdObject ad;
	NativeAdListener listener;
	/**
	 * Set through setRequirements before loading; together these decide whether loadMedia
	 * downloads images and delays onAdLoaded.
	 */
	boolean needIcon = false;
	boolean needCover = false;
	/**
	 * Set by destroy and read by adListener and the image thread, which then recycles what it
	 * decoded instead of reporting.
	 */
	boolean destroyed = false;
	String placement;
	Bitmap coverBitmap;
	Bitmap iconBitmap;
	/**
	 * Extra action run after the listener on every click.
	 */
	Runnable callback;
	BitmapProcessor imageProcessor;
	/**
	 * Main-thread handler that delivers results from the image thread, shows the debug toasts and
	 * defers destroy.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	long loadTime;

	public String getPlacement() {
		return placement;
	}

	public void setRequirements(boolean needCover, boolean needIcon) {
		this.needCover = needCover;
		this.needIcon = needIcon;
	}

	/**
	 * The constructor leaves loader null when the handler returns neither account, so this call
	 * needs one of them to exist.
	 */
	public void startLoad() {
		loader.load(adListener);
	}

	/**
	 * Never reset, so a NativeAd accepts only one load result.
	 */
	boolean loaded = false;
	private AdSourceCallback adListener = new AdSourceCallback() {

		// Reports failure only while no ad has been accepted; errors after a success are dropped.
		@Override
		public synchronized void onError(AdObject sender, int errCode,
				String reason) {
			if (destroyed)
				return;
			if (!loaded && ad == null) {
				loaded = true;
				if (listener != null) {
					listener.onAdLoadFailed(NativeAd.this, reason);
				}
			}
		}

		// Synchronized on the same listener object as onError, so the loaded flag is tested and
		// set atomically between the two.
		@Override
		public synchronized void onLoaded(AdObject sender) {
			if (!loaded && !destroyed && ad == null) {
				loaded = true;
				ad = sender;
				adType = sender.getAdType();
				loadTime = System.currentTimeMillis();
				loadMedia();
			}
		}

		// A click goes to the listener, then the callback, then AdUtil when the source is a
		// FacebookAd.
		@Override
		public void onClicked(AdObject sender) {
			if (listener != null) {
				listener.onAdClicked(NativeAd.this);
			}
			if (callback != null) {
				callback.run();
			}
			if (sender instanceof FacebookAd) {// facebook
				AdUtil.onClick(placement, (FacebookAd) sender);
			}
		}
	};

	public NativeAd(Context context, String adPlacement) {
		this.context = context.getApplicationContext();
		placement = adPlacement;
		// This key is later reported to TrackingUtils on the first registration.
		adKey = AdConfig.getPlacementHandler().normalizeKey(adPlacement);
		PendingAdFactory<String> oldPendingList = AdConfig
				.getPlacementHandler().findAccount(adPlacement);
		PendingAdFactory<PendingItem> pendingList = AdConfig
				.getPlacementHandler().getAccount(adPlacement);

		// A FixedPendingAdFactory account takes priority and gets the retry delay; otherwise the
		// findAccount list gets a UniqueTypeAdLoader with the load timeout.
		if (pendingList != null
				&& pendingList instanceof FixedPendingAdFactory) {
			loader = new FixedAdLoader(this.context, AdConfig.getRetryDelay(), adPlacement, adKey, (FixedPendingAdFactory) pendingList);
		} else if (oldPendingList != null) {
			loader = new UniqueTypeAdLoader(this.context,
					AdConfig.getLoadTimeout(), adPlacement, adKey, oldPendingList);
		}
	}

	@Deprecated
	public long getLoadTime() {
		return loadTime;
	}

	/**
	 * Runs from onLoaded and again from loadAd. onAdDataLoaded fires first whenever any image is
	 * wanted, so text can be shown early. onAdLoaded follows at once when no image is wanted or
	 * the ad needs none; otherwise it follows the downloads.
	 */
	final void loadMedia() {
		if (ad instanceof FacebookAd) {
			((FacebookAd) ad)
					.setInteractionCallback(new AdInteractionCallback() {

						@Override
						public void onInteraction(AdObject sender) {
							if (sender instanceof FacebookAd) {
								AdUtil.onInteraction(placement, (FacebookAd) ad);
							}
						}
					});
		}
		if (needCover || needIcon) {
			notifyDataLoaded();
		}
		if ((!needCover && !needIcon) || !ad.isImageRequired()) {
			notifyLoaded();
		} else {
			// An image needs loading only if it is wanted, has a URL and has no usable bitmap yet,
			// so a repeat call with valid bitmaps reports without starting a thread.
			boolean coverNeedLoad = needCover
					&& (!TextUtils.isEmpty(getCoverUrl()) && !BitmapUtils
							.isBitmapUsable(coverBitmap));
			boolean iconNeedLoad = needIcon
					&& (!TextUtils.isEmpty(getIconUrl()) && !BitmapUtils
							.isBitmapUsable(iconBitmap));
			if (coverNeedLoad || iconNeedLoad) {
				final Thread workingThread = new Thread() {
					@Override
					public void run() {
						// Counts real network downloads; an image file already in the cache is
						// decoded without incrementing it.
						AtomicInteger downloadCount = new AtomicInteger(0);

						if (needCover
								&& !TextUtils.isEmpty(getCoverUrl())) {
							LogUtils.d("Hola.ad.HolaNativeAd",
									"download or decode cover now");
							coverBitmap = downloadBitmap(getCoverUrl(),
									downloadCount);
							if (imageProcessor != null && coverBitmap != null) {
								coverBitmap = imageProcessor.process(
										coverBitmap, false);
							}
						}
						if (needIcon
								&& !TextUtils.isEmpty(getIconUrl())) {
							LogUtils.d("Hola.ad.HolaNativeAd",
									"download or decode image now");
							iconBitmap = downloadBitmap(getIconUrl(),
									downloadCount);
							if (iconBitmap != null && imageProcessor != null) {
								iconBitmap = imageProcessor.process(iconBitmap,
										true);
							}
						}
						// If destroy ran during the download, nobody is told and the fresh bitmaps
						// are recycled.
						if (destroyed) {
							recycleBitmaps();
						} else {
							// post to main thread
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										// Repeats the pre-download test: any wanted image that has
										// a URL but still no usable bitmap turns the whole load
										// into a failure.
										if ((needCover
												&& !TextUtils
														.isEmpty(getCoverUrl()) && !BitmapUtils
													.isBitmapUsable(coverBitmap))
												|| (needIcon
														&& !TextUtils
																.isEmpty(getIconUrl()) && !BitmapUtils
															.isBitmapUsable(iconBitmap))) {
											LogUtils.d(
													"Hola.ad.HolaNativeAd",
													"load error for bitmap cover:"
															+ coverBitmap + " icon:"
															+ iconBitmap);
											listener.onAdLoadFailed(
													NativeAd.this,
													"bitmap download or decode error");
										} else {
											notifyLoaded();
										}
									}
								}
							});
						}
					}
				};

				// If the thread cannot start, the failure is posted to the main thread and
				// reported like a download error.
				try {
					workingThread.start();

				} catch (Throwable t) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onAdLoadFailed(
										NativeAd.this,
										"bitmap downoad or decode error");
							}
						}
					});
				}
			} else {
				notifyLoaded();
			}
		}
	}

	/**
	 * When getExpireTime is positive and images were wanted, onAdLoaded is posted with that delay.
	 * The listener is read again when the delay ends, so a destroy in the meantime suppresses the
	 * report.
	 */
	final void notifyLoaded() {
		if (listener != null) {

			final long expireTime = AdConfig.getExpireTime();

			if ((expireTime > 0) && (needCover || needIcon)) {
				handler.postDelayed(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onAdLoaded(NativeAd.this);
						}
					}
				}, expireTime);
			} else {
				listener.onAdLoaded(NativeAd.this);
			}
		}

		if (AdConfig.isDebug()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "onAdLoaded:" + adType + " place:"
							+ placement, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Runs on the thread that called loadMedia; only the debug toast is posted to the main thread.
	 */
	private void notifyDataLoaded() {
		if (AdConfig.isDebug()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							context,
							"invokeCustomOnAdDataLoaded:" + adType
									+ " place:" + placement, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
		if (listener != null) {
			listener.onAdDataLoaded(NativeAd.this);
		}
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void setImageProcessor(BitmapProcessor processor) {
		this.imageProcessor = processor;
	}
	
	public AdObject getAdObject(){
		return ad;
	}

	/**
	 * For a GgAdInteraction, prefers the bitmap shown in the ad's own cover view when it holds a
	 * BitmapDrawable; otherwise returns the downloaded coverBitmap, which may be null.
	 */
	public Bitmap getCoverBitmap() {
		if (ad != null) {
			if (ad instanceof GgAdInteraction) { // google
				GgAdInteraction ggAd = (GgAdInteraction) ad;
				if (ggAd.getCoverImageView() != null
						&& ggAd.getCoverImageView().getDrawable() != null) {
					if (ggAd.getCoverImageView().getDrawable() instanceof BitmapDrawable) {
						BitmapDrawable bd = (BitmapDrawable) ggAd
								.getCoverImageView().getDrawable();
						return bd.getBitmap();
					}
				}
			}
		}
		
		return coverBitmap;
	}

	/**
	 * Same rule as getCoverBitmap, except that the backup icon view is tried after the main one.
	 */
	public Bitmap getIconBitmap() {
		if (ad != null) {
			if (ad instanceof GgAdInteraction) { // google
				GgAdInteraction ggAd = (GgAdInteraction) ad;
				if (ggAd.getIconImageView() != null
						&& ggAd.getIconImageView().getDrawable() != null) {
					if (ggAd.getIconImageView().getDrawable() instanceof BitmapDrawable) {
						BitmapDrawable bd = (BitmapDrawable) ggAd
								.getIconImageView().getDrawable();
						return bd.getBitmap();
					}
				}
				if (ggAd.getIconBackupImageView() != null
						&& ggAd.getIconBackupImageView().getDrawable() != null) {
					if (ggAd.getIconBackupImageView().getDrawable() instanceof BitmapDrawable) {
						BitmapDrawable bd = (BitmapDrawable) ggAd
								.getIconBackupImageView().getDrawable();
						return bd.getBitmap();
					}
				}
			}
		}

		return iconBitmap;
	}

	/**
	 * The cache file name is UrlHasher.hash of the URL, so a URL fetched before is decoded from
	 * disk. The method returns null if the download leaves no file.
	 */
	private Bitmap downloadBitmap(String url, AtomicInteger downloadCount) {
		Bitmap bitmap = null;
		File file = getImageFile(context, url);
		if (!file.exists()) {// download from network
			downloadCount.addAndGet(1);
			LogUtils.d("Hola.ad.HolaNativeAd", "download result:"
					+ new HttpClient2(context).download(url, null, file));
			if (!file.exists()) {
				return bitmap;
			}
		}
		bitmap = BitmapUtils.decodeFileAtDeviceDensity(file.getAbsolutePath(), false);
		return bitmap;
	}

	public static final File getImageFile(Context context, String url) {
		return new File(AdConfig.getCacheDir(context), UrlHasher.hash(url));
	}

	public String getCoverUrl() {
		if (ad != null) {
			return ad.getCoverUrl();
		}
		return "";
	}

	public String getIconUrl() {
		if (ad != null) {
			return ad.getIconUrl();
		}
		return "";
	}

	/**
	 * In debug mode the ad type is prefixed, for example "fb:" followed by the title.
	 */
	public CharSequence getTitle() {
		if (ad != null) {
			if (AdConfig.isDebug()) {
				return adType + ":" + ad.getTitle();
			}
			return ad.getTitle();
		}
		return "";
	}

	public CharSequence getSummary() {
		if (ad != null) {
			if (AdConfig.isDebug()) {
				return adType + ":" + ad.getSummary();
			}
			return ad.getSummary();
		}
		return "";
	}

	/**
	 * -1 means no ad is loaded.
	 */
	public float getRating() {
		if (ad != null) {
			return ad.getRating();
		}
		return -1;
	}

	public CharSequence getCallToAction() {
		if (ad != null) {
			return ad.getCallToAction();
		}
		return "";
	}

	private boolean registered;
	private boolean clickRegistered = false;
	private List<View> clickViews = new ArrayList<View>();

	/**
	 * bindImageView runs even when there is no ad or the ad is not registrable. The first
	 * registration is reported once to TrackingUtils. When the handler's isSupported accepts this
	 * ad, the ad's own registerView is deferred until a clickable view is clicked, and each such
	 * view is recorded so unregisterView can clear its listener. Otherwise the ad registers the
	 * views directly.
	 */
	public void registerView(final View view, final List<View> clickableViews) {
		bindImageView(view);
		if (ad == null) {
			return;
		}
		if (!ad.isRegistrable()) {
			return;
		}
		if (!registered) {
			registered = true;
			TrackingUtils.report(adKey, ad.getSource());
		}
		if (AdConfig.getPlacementHandler().isSupported(this)) {
			clickRegistered = true;

			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.registerView(view, clickableViews);
					// performClick invokes whatever OnClickListener the view holds after
					// ad.registerView has run.
					v.performClick();

				}
			};
			for (View cView : clickableViews) {

				cView.setOnClickListener(clickListener);
				clickViews.add(cView);
			}
			LogUtils.i("Hola.ad.HolaNativeAd", "fat key register:"
					+ ad.getTitle());
		} else {
			clickRegistered = false;
			ad.registerView(view, clickableViews);
		}
	}

	/**
	 * For an ad that is not registrable but implements ReadyCheck, readiness stands in for
	 * registration.
	 */
	public boolean isRegistered() {
		AdObject obj = getAdObject();
		if (obj != null) {
			if (obj.isRegistrable()) {
				return registered;
			} else if (obj instanceof ReadyCheck) {
				return ((ReadyCheck) obj).isReady();
			}
		}
		return registered;
	}

	/**
	 * The image is restored first in every case. A registrable ad that was never registered is
	 * left alone, and exceptions from the ad's unregisterView are ignored.
	 */
	public void unregisterView() {
		restoreImage();

		if (ad == null || ad.isRegistrable() && !registered) {
			return;
		}
		try {
			ad.unregisterView();
		} catch (Exception e) {

		}
		if (clickRegistered && clickViews.size() > 0) {
			LogUtils.i("Hola.ad.HolaNativeAd",
					"fat key unregister:" + ad.getTitle());
			for (View cView : clickViews) {
				cView.setOnClickListener(null);
			}
			clickViews.clear();
		}
		registered = false;
		clickRegistered = false;
	}

	/**
	 * Releasing touches views, so it runs on the main thread; from any other thread it is posted.
	 * The listener and click list are cleared at once, so later listener checks find null.
	 */
	public void destroy() {
		destroyed = true;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			releaseCurrentAd();
			recycleBitmaps();
			loader.destroy();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					releaseCurrentAd();
				recycleBitmaps();
				loader.destroy();
				}
			});
		}
		listener = null;
		clickViews.clear();
	}

	private ImageView imageView = null;
	private Drawable originalDrawable = null;

	/**
	 * Looks up the R.id.ei child only while no image view is bound; restoreImage unbinds it, so
	 * the next registerView looks it up again.
	 */
	public void bindImageView(View view) {
		if (view != null && ad != null) {
			if (imageView == null) {
				ImageView image = view.findViewById(R.id.ei) != null
						&& view.findViewById(R.id.ei) instanceof ImageView ? (ImageView) view
						.findViewById(R.id.ei) : null;
				setImageView(view, image);
			}
		}
	}

	/**
	 * For a "qq" ad, the view's current drawable is saved and replaced with R.drawable.je until
	 * restoreImage puts it back; ad must already be set.
	 */
	public void setImageView(View adView, ImageView imageView) {
		if (imageView != null) {
			this.imageView = imageView;
			if ("qq".equals(ad.getAdType())) {
				originalDrawable = this.imageView.getDrawable();
				this.imageView.setImageResource(R.drawable.je);
			}
		}
	}

	private void restoreImage() {
		if (imageView != null) {
			imageView.setImageDrawable(originalDrawable);
			imageView = null;
			originalDrawable = null;
		}
	}

	final void releaseCurrentAd() {
		destroyAd(ad);
	}

	/**
	 * The interaction callback is cleared before unregistering and destroying. Unregister errors
	 * are swallowed and destroy errors are logged, so release always completes.
	 */
	private void destroyAd(AdObject ad) {
		if (ad == null) {
			return;
		}
		ad.setInteractionCallback(null);
		try {
			unregisterView();
		} catch (Exception e) {
		}
		try {
			// destroy
			ad.destroy();
		} catch (Exception e) {
			LogUtils.e("Hola.ad.HolaNativeAd", "destroy error", e);
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * With no ad loaded, the ad counts as expired.
	 */
	public boolean isExpired() {
		if (ad == null) {
			return true;
		} else {
			return ad.isExpired();
		}
	}

	public boolean hasAd() {
		return ad != null;
	}

	public void loadAd() {
		loadMedia();
	}

	/**
	 * Compares against the loaded ad's type, not the placement name; returns false before a load.
	 */
	public boolean isPlacement(String type) {
		return adType != null ? adType.equals(type) : false;
	}

	/**
	 * The fields are nulled so the getters and loadMedia's usability check find no bitmap
	 * afterwards.
	 */
	public void recycleBitmaps() {
		BitmapUtils.recycleBitmap(iconBitmap);
		BitmapUtils.recycleBitmap(coverBitmap);
		iconBitmap = null;
		coverBitmap = null;
	}
}
