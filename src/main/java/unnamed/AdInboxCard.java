/*
 * Loads one native ad per request and hands it to the host popup, racing the load against a
 * five-second timeout. showAd cancels any pending timeout, starts the load and posts a new
 * timeout. If the load finishes first and its ad is still currentAd, the timeout is cancelled and
 * showAdView builds the card. If the timeout fires first, or the load fails, handleAdShown asks
 * the host to show a tip instead. The timedOut flag on the request, currentAd and timeoutTask are
 * the shared state that let late callbacks be recognised and discarded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.format.DateUtils;
import android.view.View;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AdInboxCard {

    long cooldownMillis = -1L;
    AdLoader adLoader;
    /**
     * Holds the ad returned by the latest load. Listener callbacks compare against it so that ads
     * from older loads are dropped.
     */
    NativeAd currentAd = null;
    final ContextHandler handler;
    /**
     * Holds at most one pending timeout. cancelTimeout removes it from the handler and clears it.
     */
    private CategoryCallback timeoutTask = null;
    final Activity activity;
    final String adId;
    DicePopup hostCallback;

    AdInboxCard(Activity context, String adId, DicePopup callback) {
        activity = context;
        handler = new ContextHandler() {
            @Override
            protected Context getContext() {
                return activity;
            }
        };
        this.adId = adId;
        hostCallback = callback;

        // The field starts at -1, so this runs on every construction and stores a five-minute
        // interval of 300000 ms.
        if (cooldownMillis <= 0) {
            cooldownMillis = 5 * 60 * 1000L;
            CategoryStore2.saveFbFetchInterval(activity, this.adId, "00", cooldownMillis);
        }

        adLoader = new AdLoader(activity, this.adId);
        adLoader.configure(true, true);
        adLoader.setEnabled(true);
    }

    void clearCurrentAd() {
        currentAd = null;
    }

    public synchronized void showAd(Activity activity, AdRequest request) {
        scheduleTimeout(activity, request);
    }

    final void showAdView(final Activity activity,final NativeAd ad, final AdRequest request) {

        AdUtil.prepare(ad);
        // Ads that are not Gg ads always use the compact layout. Gg ads ask their interaction
        // object.
        boolean compact = AdUtil.isGgAd(ad) ?
                ((GgAdInteraction) ad.getAdObject()).isCompactLayout() : true;

        final AdCardViews views = new AdCardViews(this, activity, compact);
        AdViewBinder.bind(activity, ad, views.adArea, 0, true);

        final View container = views.container;
        // The title is solid blue normally, and blue with a drawable layered on top while pressed.
        // The empty state set is added last because a StateListDrawable uses the first state that
        // matches.
        final ColorDrawable gd = new ColorDrawable(0xff00acff);
        LayerDrawable layers = new LayerDrawable(new Drawable[] {gd,
                activity.getResources().getDrawable(R.drawable.a7)});
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { android.R.attr.state_pressed }, layers);
        sld.addState(new int[] {}, gd);

        views.titleView.setBackgroundDrawable(sld);
        // Clicks on the container or the ad area do nothing here. Only the close button dismisses
        // the host popup.
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == views.adArea) {

                } else if (v == views.closeButton) {
                    hostCallback.dismissIfShowing();
                }
            }
        };
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnClickListener(l);
        views.adArea.setOnClickListener(l);

        views.closeButton.setOnClickListener(l);

        // Given to the host to run when the card goes away. It recycles the bitmaps at once,
        // destroys the ad three seconds later through the handler, and clears currentAd.
        Runnable destroy = new Runnable() {

            @Override
            public void run() {
                ad.recycleBitmaps();
                if (ad != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ad.destroy();
                        }
                    }, 3 * DateUtils.SECOND_IN_MILLIS);
                }
                currentAd = null;
            }
        };

        // A random draw is compared with the configured ratio. With the default of 57, a draw of
        // 60 shows the plain container, while a draw of 40 wraps it in a GiftBoxHelper view.
        boolean isGif = DensityUtils.randomInt(100) > getAdInBoxRatio(AdInboxCard.this.activity);
        View giftView = isGif ? container : new GiftBoxHelper(container,
                0, hostCallback).getView();
        // If the host declines the card, destroy runs at once so the ad is still released.
        if (!hostCallback.onRewardReady(request, destroy, giftView, 3,
                isGif ? false : true)) {
            destroy.run();
        }
    }

    private void scheduleTimeout(final Activity context, final AdRequest request) {
        // A null argument cancels whatever timeout is pending, whichever request it belongs to.
        cancelTimeout(null);

        timeoutTask = new CategoryCallback() {

            @Override
            public void run() {
                // Marking the request as timed out makes a later load callback discard its ad
                // rather than show it.
                request.timedOut = true;
                AdInboxCard.this.handleAdShown(context,request);
            }

            @Override
            public boolean handle(AdRequest item) {
                // This lets cancelTimeout remove the task only when it belongs to the given
                // request.
                return item == request;
            }
        };

        loadAd(context, request);

        handler.postDelayed(timeoutTask, 5 * DateUtils.SECOND_IN_MILLIS);
    }

    private void loadAd(final Activity activity, final AdRequest request) {
        // With no network nothing is loaded. The posted timeout then reports through handleAdShown
        // after five seconds.
        if (NetworkUtils3.isNetworkAvailable(activity)) {
            NativeAdListener listener = new NativeAdListener() {

                @Override
                public void onAdLoaded(NativeAd ad) {
                    // Every successful load stores the five-minute interval again, even when the
                    // ad is then discarded.
                    cooldownMillis = 5 * 60 * 1000L;

                    CategoryStore2.saveFbFetchInterval(activity, adId, "00", cooldownMillis);
                    // The ad is shown only if this request has not timed out and the ad came from
                    // the latest load. Otherwise it goes back to the loader.
                    if (!request.timedOut && ad == currentAd) {
                        cancelTimeout(request);
                        showAdView(activity,ad, request);

                    } else {
                        adLoader.recycle(ad);
                    }
                }

                @Override
                public void onAdDataLoaded(NativeAd ad) {
                }

                @Override
                public void onAdLoadFailed(NativeAd ad, String errorString) {
                    // A failure before the timeout reports at once. handleAdShown also cancels
                    // this request's timeout.
                    if (!request.timedOut && ad == currentAd) {
                        AdInboxCard.this.handleAdShown(activity,request);
                    } else {
                        ad.destroy();
                    }
                }

                @Override
                public void onAdClicked(NativeAd ad) {
                    StatsTracker.logEvent("dice", "click", "ad");
                }
            };

            // The returned object is what later callbacks compare their ad against.
            currentAd = adLoader.load(listener);

        }
    }

    private void handleAdShown(Context context, AdRequest request) {
        // The result depends only on screen density: it is true when 57.5dp converts to at least
        // 25 px.
        boolean bigAd = DensityUtils.dpToPx(57.5f) >= 25.0f;
        hostCallback.showTip(request, bigAd);
        cancelTimeout(request);
    }

    private void cancelTimeout(AdRequest item) {
        if (timeoutTask != null && (item == null || timeoutTask.handle(item))) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public int getAdInBoxRatio(Context context) {
        // The default of 57 is used unless this ad id's config has an adInBox entry.
        int ratio = 57;
        Map<String, Integer> ratioMap = ConfigManager.getAdConfig(context)
                .getAdRatios(adId);
        if (ratioMap != null && ratioMap.containsKey("adInBox")) {
            ratio = ratioMap.get("adInBox");
        }
        return ratio;
    }
}
