/*
 * Decides, from counters kept under the "lock" key, when a native ad may be shown; obtains one
 * through an AdLoader and builds the view that shows it. Ad and view state sit in static maps
 * keyed by the slot key, so managers with the same key share them. Lock counters sit in
 * AdSlotState's static fields and are mirrored to CategoryStore2. recordLock resets the counters,
 * shouldShowAd applies interval, count and daily limits, getAd reuses or requests an ad, and
 * buildView puts the ad into the container.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.support.ad.AdCoverImageView;

import java.util.HashMap;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class LockAdManager {

    /**
     * Holds the ad taken from the slot when it was clicked, so release can destroy it later.
     */
    NativeAd ad = null;
    /**
     * True from requestAd until onAdLoaded or onAdLoadFailed runs; getAd returns null meanwhile.
     */
    boolean requesting = false;
    Context context;
    private AdContainerView container;
    private String key;
    private AdLoader loader;

    private static Map<String, AdSlotState> slots = new HashMap<String, AdSlotState>();
    private static Map<String, View> views = new HashMap<String, View>();

    public LockAdManager(Context context, String key, AdLoader loader) {
        this.context = context;
        this.key = key;
        container = new AdContainerView(this.context);
        this.loader = loader;
    }

    final AdSlotState slot() {
        AdSlotState slot = slots.get(key);
        if (slot == null) {
            slot = new AdSlotState();
            slots.put(key, slot);
        }
        return slot;
    }

    private View cachedView() {
        return views.get(key);
    }

    public void release() {
        if (ad != null) {
            try {
                // Any exception from destroy is ignored, and the field is cleared anyway.
                ad.destroy();
            } catch (Exception e) {
            }
            ad = null;
        }
    }

    static int currentYearDay() {
        Time t = new Time();
        t.setToNow();
        return t.yearDay;
    }


    static void recordLock(Context context) {
        AdSlotState.lockTime = System.currentTimeMillis();
        // Resets the lock count to 0 and persists both values, so shouldShowAd counts locks from
        // this moment.
        AdSlotState.lockCount = 0;
        CategoryStore2.saveSequence(context, "lock", "lock", AdSlotState.lockTime);
        CategoryStore2.saveStep(context, "lock", AdSlotState.lockCount);

        int yearDay = currentYearDay();
        // The same day of year adds one; any other day, including the unloaded -1, starts at 1.
        // For example, days 40, 40, 41 give 1, 2, 1.
        if (yearDay == AdSlotState.yearDay) {
            AdSlotState.dayCount++;
        } else {
            AdSlotState.yearDay = yearDay;
            AdSlotState.dayCount = 1;
        }

        CategoryStore2.saveLastValue(context, "lock", AdSlotState.yearDay);
        CategoryStore2.saveLastCount(context, "lock", AdSlotState.dayCount);
    }

    static boolean shouldShowAd(Context context) {
        // -1 marks a value not yet loaded, so the stored value is read once per process.
        if (AdSlotState.lockTime < 0) {
            AdSlotState.lockTime = CategoryStore2.getSavedSequence(context, "lock", "lock");
        }
        if (AdSlotState.lockCount < 0) {
            AdSlotState.lockCount = CategoryStore2.getStep(context, "lock");
        }
        // Each call counts and persists one lock before the network check, so calls made while
        // offline still advance the count.
        AdSlotState.lockCount++;
        CategoryStore2.saveStep(context, "lock", AdSlotState.lockCount);

        if (!NetworkUtils3.isConnected(context)) {
            return false;
        }

        long interval = ConfigManager.getAdConfig(context).getShowInterval("lock", 0);
        int times = (int) ConfigManager.getAdConfig(context).getShowTimes("lock", 5);
        if (AdSlotState.lockTime <= 0) {
            // With no recorded time, lockTime becomes now + firstShowDelay - interval, so the
            // elapsed time exceeds interval once firstShowDelay has passed. For example, with a
            // delay of 10000 and an interval of 60000, elapsed starts at 50000 and passes 60000
            // after 10 s.
            AdSlotState.lockTime = System.currentTimeMillis() + ConfigManager.getInstance(context).getOrCreateAdConfig(context).getFirstShowDelay("lock", 0) - interval;
            CategoryStore2.saveSequence(context, "lock", "lock", AdSlotState.lockTime);
        }

        // Blocks unless the interval has passed (interval non-zero and elapsed above it) or the
        // count has reached times (times non-zero). For example, with interval 0 and times 5,
        // calls 1 to 4 after recordLock return false and the fifth gets past.
        if (
                (interval == 0 || System.currentTimeMillis() - AdSlotState.lockTime < 0 || System.currentTimeMillis() - AdSlotState.lockTime <= interval) &&
                        (times == 0 || AdSlotState.lockCount < times)
        ) {
            return false;
        }
        long limit = ConfigManager.getAdConfig(context).getDailyLimit("lock", 0);
        // A limit of 0, the default, means no ad is shown.
        if (limit == 0) {
            return false;
        }
        if (AdSlotState.yearDay < 0) {
            AdSlotState.yearDay = CategoryStore2.getLastValue(context, "lock");
        }
        if (AdSlotState.dayCount < 0) {
            AdSlotState.dayCount = CategoryStore2.getLastCount(context, "lock");
        }
        int yearDay = currentYearDay();
        // Only today's count is compared. For example, limit 3 with dayCount 3 today returns
        // false, while a stored count from an older day passes.
        if (AdSlotState.yearDay == yearDay && AdSlotState.dayCount >= limit) {
            return false;
        }
        return true;
    }

    final void bindCover(NativeAd ad) {
        // Applies only when the cover bitmap is usable and the cached view is tagged with this
        // same ad object.
        if (!BitmapUtils.isBitmapUsable(ad.getCoverBitmap()))
            return;
        if (cachedView() == null || cachedView().getTag() == null || cachedView().getTag() != ad) {
            return;
        }
        AdCoverImageView coverView = (AdCoverImageView) cachedView().findViewById(R.id.cz);
        coverView.setImageBitmap(ad.getCoverBitmap(), true);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    final synchronized NativeAd getAd(Context context) {
        // Synchronized on this manager; while a request is running it returns null rather than
        // start another.
        if (requesting)
            return null;
        NativeAd tempAd;
        long expiration = ConfigManager.getAdConfig(context).getAdExpiration("lock", 0);
        long currentTime = System.currentTimeMillis();
        // A missing or expired ad is destroyed and replaced by a new request; the request's
        // immediate result, possibly null, is returned.
        if (slot().ad == null || slot().ad.isExpired()) {
            tempAd = null;
            if (slot().ad != null) {
                slot().ad.destroy();
                slot().ad = null;
            }
            if (slot().ad == null || slot().ad.isExpired()) {
                tempAd = requestAd(context);
            }
            return tempAd;
        }
        // An ad that has already been built into a view is replaced once its age reaches
        // expiration, or at once when expiration is 0 or less. For example, with 60000, an ad
        // built 30 s ago is reused and one built 70 s ago is replaced.
        if (slot().adTime != null && slot().adTime.first == slot().ad && !(expiration > 0 && currentTime - slot().adTime.second.longValue() < expiration)) {
            slot().ad.destroy();
            slot().ad = null;
            tempAd = null;
            if (slot().ad == null || slot().ad.isExpired()) {
                tempAd = requestAd(context);
            }
            return tempAd;
        }
        return slot().ad;
    }

    final AdContainerView buildView(NativeAd ad) {
        AdContainerView adContainer = null;
        AppAdData adData = null;
        LinearLayout adView = null;
        // Returns null for a null ad, a null container, or an app ad with neither a cover nor an
        // icon image.
        if (ad != null) {
            if (container == null) {
                return adContainer;
            }
            if (container != null && container.getInteraction() == ad
                    ) {
                return container;
            }
            Context context = this.context;
            // The time is stamped only when the ad differs from the recorded one, so it marks when
            // that ad was first built; getAd measures expiration from it.
            if (slot().adTime == null) {
                slot().adTime = new Pair(ad, Long.valueOf(System.currentTimeMillis()));
            } else if (slot().adTime.first != ad) {
                slot().adTime = new Pair(ad, Long.valueOf(System.currentTimeMillis()));
            }
            adContainer = container;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(ThemeResources.dipToPixels(context, 25.0f), 0, ThemeResources.dipToPixels(context, 25.0f), 0);
            adContainer.setLayoutParams(layoutParams);
            adView = (LinearLayout) cachedView();
            // The cached view is rebuilt only when its tag is not this ad object; the new view
            // then goes into the shared views map.
            if (adView == null || adView.getTag() != ad) {
                adView = new LinearLayout(context.getApplicationContext());
                View view;
                if (AdUtil.isAppAd(ad)) {
                    adData = (AppAdData) ad.getAdObject();
                    if (adData.hasCoverImage()) {
                        view = AdViewBinder.bindView(context.getApplicationContext(), ad, null, R.layout.a0, false, adContainer);
                    } else if (!adData.hasIconImage()) {
                        return null;
                    } else {
                        view = AdViewBinder.bindView(context.getApplicationContext(), ad, null, R.layout.a3, false, adContainer);
                        // On screens no taller than 480 dp, the text view drops to 16 sp with two
                        // lines and the mask's top margin drops to 5 dp.
                        if (ThemeResources.dipToPixels(context, 480.0f) >= DisplayUtils.getDisplayHeight(context)) {
                            TextView textView = (TextView) view.findViewById(R.id.d0);
                            if (textView != null) {
                                textView.setTextSize(16.0f);
                                textView.setMaxLines(2);
                            }
                            View mask = view.findViewById(R.id.en);
                            if (!(mask == null || mask.getLayoutParams() == null)) {
                                ((ViewGroup.MarginLayoutParams) mask.getLayoutParams()).topMargin = ThemeResources.dipToPixels(context, 5.0f);
                            }
                        }
                    }
                } else {
                    view = AdViewBinder.bindView(context, ad, null, R.layout.a0, false, adContainer);
                    if (AdUtil.usesOriginRatio(ad)) {
                        AdCoverImageView coverView = (AdCoverImageView) view.findViewById(R.id.cz);
                        coverView.setOriginRatio(AdCoverImageView.DEFAULT_RATIO);
                        coverView.applyOriginRatio();
                    }
                    if (view.findViewById(R.id.xm) != null) {
                        view.findViewById(R.id.xm).setVisibility(View.GONE);
                    }
                }
                adView.setGravity(Gravity.CENTER);
                adView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setTag(ad);
                views.put(key, adView);
            }
            // A View can have only one parent, so the cached view is detached from any earlier
            // container before it is added.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
        }
        return adContainer;
    }

    private NativeAd requestAd(Context context) {
        requesting = true;
        NativeAd nativeAd = this.loader.loadAd(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                slot().ad = ad;
                slot().ad = ad;
                requesting = false;
                // Sets the cover on the cached view if that view already shows this ad.
                bindCover(slot().ad);
            }
            @Override
            public void onAdDataLoaded(NativeAd ad) {
            }
            @Override
            public void onAdLoadFailed(NativeAd ad, String reason) {
                if (ad != null) {
                    ad.destroy();
                }
                requesting = false;
            }
            @Override
            public void onAdClicked(NativeAd ad) {
                // Moves the clicked ad from the shared slot into this manager, so the next getAd
                // requests a fresh ad and release destroys the clicked one.
                if (slot().ad != null) {
                    LockAdManager.this.ad = slot().ad;
                    slot().ad = null;
                }
            }
        });
        // A ready, unexpired ad returned at once is stored in the slot; anything else returns
        // null, and the listener fills the slot later.
        if (nativeAd != null && nativeAd.hasAd() && !nativeAd.isExpired()) {
            slot().ad = nativeAd;
        } else {
            nativeAd = null;
        }
        return nativeAd;
    }

    public void clearSlot() {
        if (slot().ad != null) {
            slot().ad.destroy();
            slot().ad = null;
        }
    }
}
