/*
 * Decides when a slot result may show an ad, then loads the ad and displays it. Pacing counters
 * are kept in memory and saved through CategoryStore2 under the key lucky3. canPlay allows play
 * once a configured interval has passed or enough calls have built up, within a per-day limit.
 * start loads an ad under a timeout and hands it to the result view. recordSpin resets the pacing
 * after an ad is shown or fails. The in-memory counters start at -1 and are read from storage the
 * first time they are needed.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.norbelor.launcher.widget.lucky.SlotResultContent;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LuckyController {
	SlotResultContent resultView;
	final Context context;
	private final ContextHandler handler;
	AdLoader adHelper;

	private long lastTime = -1;
	private int spinCount = -1;
	private boolean paused = false;
	private int lastDay = -1;
	private int dayCount = -1;

	NativeAd pendingAd = null;
	private CategoryCallback timeoutTask = null;

	public LuckyController(Context context) {
		this.context = context;
		handler = new ContextHandler() {
			@Override
			protected Context getContext() {
				return LuckyController.this.context;
			}
		};
		adHelper = new AdLoader(context, "lucky3");
		adHelper.setRequirements(true, true);
		adHelper.setPreloadEnabled(true);
	}

	private void showResult(final Context context, NativeAd ad, final AdRequest request) {
		// Returns before recording anything when there is no result view or it is detached, so an
		// ad arriving after the view is gone is not counted.
		if (resultView == null ||
				!resultView.isAttachedToWindow()) {
			return;
		}

		AdUtil.recordImpression(ad);

		recordSpin(context);

		boolean isInteractionAd = AdUtil.isInteractionAd(ad);
		// Only an interaction ad whose hasCover is false uses the R.id.a13 container. Every other
		// ad uses R.id.a12, and the container not chosen is hidden.
		boolean callToActionOnly = isInteractionAd ? ((GgAdInteraction) ad.getAdObject()).hasCover() : true;
		final View adView;
		if (isInteractionAd && !callToActionOnly) {
			adView = resultView.findViewById(R.id.a13);
			resultView.findViewById(R.id.a12).setVisibility(View.GONE);
		} else {
			adView = resultView.findViewById(R.id.a12);
			resultView.findViewById(R.id.a13).setVisibility(View.GONE);
		}
		adView.setVisibility(View.VISIBLE);

		AdViewBinder.bind(context, ad, adView, -1, false);
		adView.setFocusable(true);
		adView.setFocusableInTouchMode(true);

		resultView.showAd(ad);
	}

	public boolean canPlay(Context context) {
		if (lastTime < 0) {
			lastTime = CategoryStore2.getSavedSequence(context, "lucky3", "00");
		}
		if (spinCount < 0) {
			spinCount = CategoryStore2.getStep(context, "lucky3");
		}
		// The counter is raised and saved on every call, even when the result is false, so each
		// query counts toward maxSpins.
		spinCount++;
		CategoryStore2.saveStep(context, "lucky3", spinCount);
		if (paused) {
			return true;
		}
		if (!NetworkUtils3.isNetworkAvailable(context)) {
			return false;
		}
		long interval = ConfigManager.getAdConfig(context).getInterval("lucky3", 0);
		int maxSpins = (int) ConfigManager.getAdConfig(context).getMaxSpins("lucky3", 5);

		// On first use, lastTime becomes now + offset - interval, so the interval test passes only
		// after offset ms. With the 24 h default, the first interval-based play comes a day later,
		// though maxSpins can allow one sooner.
		if (lastTime <= 0) {
			long offset = ConfigManager.getInstance(context).getOrCreateAdConfig(context).getDurationMs("lucky3", 24 * 3600 * 1000L);
			lastTime = System.currentTimeMillis() + offset - interval;
			CategoryStore2.saveSequence(context, "lucky3", "00", lastTime);
		}
		// allowed once the interval has passed or enough spins were made
		if ((interval != 0 &&
				System.currentTimeMillis() - lastTime >= 0 &&
				System.currentTimeMillis() - lastTime > interval) ||
				(maxSpins != 0 && spinCount >= maxSpins)) {
		} else {
			return false;
		}

		// A daily limit of 0 blocks play entirely, even after the pacing test above has passed.
		long dayLimit = ConfigManager.getAdConfig(context).getDailyLimit("lucky3", 0);
		if (dayLimit == 0) {
			return false;
		}
		if (lastDay < 0) {
			lastDay = CategoryStore2.getLastValue(context, "lucky3");
		}
		if (dayCount < 0) {
			dayCount = CategoryStore2.getLastCount(context, "lucky3");
		}
		int dayId = todayDayOfYear();
		// Days are compared by day of year only. The stored count is checked against the limit
		// only when it belongs to today.
		if (lastDay == dayId) {
			if (dayCount >= dayLimit) {
				return false;
			}
		}
		return true;
	}


	private int todayDayOfYear() {
		Time now = new Time();
		now.setToNow();
		return now.yearDay;
	}

	public void start(final Context context, SlotResultContent view, final AdRequest request) {
		resultView = view;
		// Any earlier timeout is dropped unconditionally before a new one is armed for this
		// request.
		cancelTimeout(null);

		timeoutTask = new CategoryCallback() {

			@Override
			public void run() {
				request.timedOut = true;
				onResultReady(context, request);
			}

			@Override
			public boolean handle(AdRequest object) {
				return object == request;
			}
		};
		// The timeout is 15 s with a network and 5 s without. When it fires, it marks the request
		// timed out and shows the error state.
		handler.postDelayed(timeoutTask, 1000L * (NetworkUtils3.isNetworkAvailable(context) ? 15 : 5));

		NativeAdListener adListener = new NativeAdListener() {

			@Override
			public void onAdLoaded(NativeAd ad) {
				// Ads that arrive after the timeout, or that came from an earlier load, are
				// released instead of shown.
				if (!request.timedOut && ad == pendingAd) {
					cancelTimeout(request);
					showResult(context, ad, request);
				} else {
					adHelper.release(ad);
				}
			}

			@Override
			public void onAdLoadFailed(NativeAd ad, String error) {
				// Called before the stale check, so any failed load resets the pacing, just as a
				// shown ad does.
				recordSpin(context);
				if (!request.timedOut && ad == pendingAd) {
					onResultReady(context, request);
				} else {
					ad.destroy();
				}
			}

			@Override
			public void onAdClicked(NativeAd ad) {
				resultView.onAdClicked(ad);
			}

			@Override
			public void onAdDataLoaded(NativeAd ad) {
			}
		};

		pendingAd = adHelper.load(adListener);
	}

	final void onResultReady(Context context, AdRequest request) {
		resultView.showError(pendingAd, "");
		cancelTimeout(request);
	}

	private void cancelTimeout(AdRequest request) {
		// A null request cancels whatever is pending. Otherwise only a task whose handle matches
		// this request is removed, so a late callback from an older request cannot cancel a newer
		// timeout.
		if (timeoutTask != null && (request == null || timeoutTask.handle(request))) {
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	final void recordSpin(Context context) {
		lastTime = System.currentTimeMillis();
		spinCount = 0;
		CategoryStore2.saveSequence(context, "lucky3", "00", lastTime);
		CategoryStore2.saveStep(context, "lucky3", spinCount);
		int day = todayDayOfYear();
		// For example, a second ad on day 40 raises dayCount from 1 to 2, and the first on day 41
		// resets it to 1. Both values are saved along with the reset step and time.
		if (day == lastDay) {
			dayCount++;
		} else {
			lastDay = day;
			dayCount = 1;
		}
		CategoryStore2.saveLastValue(context, "lucky3", lastDay);
		CategoryStore2.saveLastCount(context, "lucky3", dayCount);
	}

}
