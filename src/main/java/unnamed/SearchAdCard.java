/*
 * Shows one native ad card inside a search results scroll view, gated by a persisted schedule and
 * a daily cap. createItemView runs the gate in shouldShowAd; if it passes, it inflates the card,
 * creates the shared static loader, wires the views and starts a request. A loaded ad waits in
 * pendingAd until the card is scrolled into view; the scroll listener and showAdIfVisible then
 * hand it to bindNativeAd, which builds either a three-icon campaign row or a bound ad layout.
 * recordShown resets the persisted interval timer and view counter and updates the per-day count
 * that the gate reads. release runs on detach and destroys outstanding ads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;
import com.norbelor.launcher.support.ad.AdCoverImageView;
import com.dormetix.ad.mobvista.nativead.CampaignAdapter;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SearchAdCard extends SearchResultView<SuggestionItem> {
    private static final boolean ENABLED = true;
    /**
     * Static, so every card shares the loader that initAdLoader creates the first time.
     */
    private static AdLoader adLoader;

    /**
     * Ad that has loaded but is not bound yet because the card has not scrolled into view; cleared
     * once bound or released.
     */
    NativeAd pendingAd;
    /**
     * Ad currently bound into adContainer; once set, later loads bind at once instead of waiting
     * for visibility.
     */
    NativeAd shownAd;
    ContextHandler uiHandler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return SearchAdCard.this.getContext();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Fades the image in only while it is not yet CENTER_CROP, then switches to
                // CENTER_CROP, so only the first bitmap over the loading placeholder animates.
                case 1:
                    ViewBitmapRequest req = (ViewBitmapRequest) message.obj;
                    if (BitmapUtils.isBitmapUsable(req.bitmap)) {
                        if (req.view instanceof ImageView) {
                            ImageView iv = (ImageView) req.view;
                            if (iv.getScaleType() != ScaleType.CENTER_CROP) {
                                iv.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                            }
                            if (req.view instanceof CoverImageView) {
                                ((CoverImageView) req.view).setImageBitmap(req.bitmap, true);
                            } else {
                                ((ImageView) req.view).setImageBitmap(AdUtil.processCover(req.bitmap));
                            }
                            iv.setScaleType(ScaleType.CENTER_CROP);
                        } else if (req.view instanceof ScreenEditIcon) {
                            ((ScreenEditIcon) req.view).setIcon(new BitmapDrawable(req.bitmap));
                            ((ScreenEditIcon) req.view).setIconScaleType(ScaleType.FIT_XY);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    ViewGroup adContainer = null;
    private BitmapLoader imageLoader;
    private ScrollView scrollView;
    private View adLayout = null;
    private View loadingView = null;
    private View errorView = null;
    /**
     * Set by release so ad callbacks that arrive after detach destroy their ad instead of touching
     * views.
     */
    boolean detached = false;

    Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            showAdIfVisible();
        }
    };

    /**
     * Debounces scrolling: each scroll event cancels the pending check and reschedules it 100 ms
     * later, so showAdIfVisible runs once scrolling pauses.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            imageHandler.removeCallbacks(scrollCheck);
            imageHandler.postDelayed(scrollCheck, 100);
        }
    };

    ContextHandler imageHandler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return SearchAdCard.this.getContext();
        }

        @Override
        public void handleMessage(Message message) {
            IconLoadRequest req;
            switch (message.what) {
                case 1:
                    req = (IconLoadRequest) message.obj;
                    if (req != null) {
                        // The view's tag holds the last URL requested for it, so a bitmap for an
                        // older URL is recycled instead of shown.
                        if (req.getUrl().equals(req.getView().getTag())) {
                            setCoverBitmap((CoverImageView) req.getView(), req.bitmap);
                        } else {
                            BitmapUtils.recycleBitmap(req.bitmap);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A value of -1 in these four fields means they have not yet been read from CategoryStore2;
     * each is loaded lazily on first use.
     */
    private long firstShowTime = -1;
    private int showCount = -1;
    private int lastDay = -1;
    private int dayCount = -1;

    public SearchAdCard(Context context, BitmapLoader bl, ScrollView sv) {
        super(context);
        scrollView = sv;
        this.imageLoader = bl;
    }

    @Override
    protected List<SuggestionItem> searchItems(String s, Cancelable cancelable) {
        List<SuggestionItem> list = new ArrayList<>();
        // Returns one placeholder item whatever the query is; the card's content comes from
        // createItemView, not from this item.
        SuggestionItem item = new SuggestionItem("something");
        list.add(item);
        return list;
    }

    @Override
    protected View createItemView(int itemIndex) {
        // When the gate fails, the whole card is hidden and no view is returned. Order matters
        // below: the loader must exist and the views must be bound before loadAd reaches
        // requestAd.
        if (shouldShowAd(mContext)) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.gp, this, false);
            initAdLoader();
            bindViews(v);
            registerScrollListener();
            loadAd(mContext);
            return v;
        } else {
            setVisibility(View.GONE);
        }

        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release must run before scrollView is cleared, because unregistering the scroll listener
        // needs the scroll view.
        release();
        scrollView = null;
    }

    final boolean showAdIfVisible() {
        // Binds only when the card's top is at 0, or the viewport's bottom edge has reached the
        // top of the visible card. Example: top 1500 and viewport height 1000 means scrollY must
        // be at least 500.
        if (pendingAd != null &&
                (adLayout.getTop() == 0
                        || (adLayout.getTop() > 0 &&
                        adLayout.getVisibility() == View.VISIBLE &&
                        scrollView.getScrollY()
                                >= adLayout.getTop() - scrollView.getMeasuredHeight()))) {
            bindNativeAd(mContext, pendingAd);
            pendingAd = null;
            return true;
        }

        return false;
    }

    private void initAdLoader() {
        if (ENABLED && adLoader == null) {
            // Placement key "search3" is the same key that shouldShowAd and recordShown use for
            // the persisted counters.
            adLoader = new AdLoader(mContext, "search3");
            adLoader.setRequirements(true, false);
        }
    }

    private void bindViews(View view) {
        adContainer = (ViewGroup) view.findViewById(R.id.fx);
        loadingView = view.findViewById(R.id.ya);
        errorView = view.findViewById(R.id.yd);
        adLayout = view.findViewById(R.id.fd);

        ProgressBar pbar = (ProgressBar) loadingView.findViewById(R.id.yb);
        pbar.setIndeterminateDrawable(new ArcSpinnerDrawable(getContext()));
        ((TextView) view.findViewById(R.id.yc)).setText(R.string.l2);
        ((TextView) view.findViewById(R.id.ye)).setText(R.string.k6);

        // Without a network, the whole ad layout is hidden. Otherwise state 0 reserves the cover
        // height up front.
        if (!ENABLED || !NetworkUtils3.isNetworkAvailable(getContext())) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            setLayoutState(0);
        }

        // Tapping the error view reports the tap and retries the request.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportKeyed("NR", "ad");
                loadAd(getContext());
            }
        });
    }

    private void registerScrollListener() {
        if (scrollView != null && scrollListener != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    private void unregisterScrollListener() {
        if (scrollView != null && scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    private void release() {
        detached = true;
        if (shownAd != null) {
            final NativeAd ad = shownAd;
            // The shown ad is destroyed 3 s later rather than at once. A pending ad was never
            // displayed, so it is destroyed right away.
            imageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.destroy();
                }
            }, 3000L);
        }
        if (pendingAd != null) {
            pendingAd.destroy();
            pendingAd = null;
        }
        imageHandler.removeCallbacks(scrollCheck);
        unregisterScrollListener();
        popup = null;
    }

    final void loadAd(Context context) {
        // Does nothing offline, so the loading or error state stays as it was.
        if (NetworkUtils3.isNetworkAvailable(context)) {
            requestAd(context);
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void hideAll() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    final void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void requestAd(final Context context) {
        // The container stays hidden and the spinner stays up until a result arrives.
        adContainer.setVisibility(View.GONE);
        showLoading();
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                if (detached) {
                    ad.destroy();
                    return;
                }

                // Once an ad is on screen, a new one binds at once. Otherwise it becomes the
                // pending ad and binds only if the card is already in view.
                if (shownAd != null) {
                    bindNativeAd(context, ad);
                } else {
                    pendingAd = ad;
                    showAdIfVisible();
                }

                // Ads that are not of the campaign type have their cover and icon loaded here,
                // into the views that binding placed in adContainer.
                if (!AdUtil.isMobVista(ad)) {
                    loadImage(adContainer.findViewById(R.id.cz), ad.getCoverUrl());
                    loadImage(adContainer.findViewById(R.id.icon), ad.getIconUrl());
                }
            }

            @Override
            public void onAdLoadFailed(NativeAd ad, String error) {
                // A failed load also calls recordShown, which restarts the interval timer and
                // increments the daily count just as a shown ad would.
                recordShown(mContext);
                if (detached) {
                    ad.destroy();
                    return;
                }

                showError();
            }

            @Override
            public void onAdDataLoaded(NativeAd ad) {
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                StatReporter.reportKeyed("NR", "ad");
                // For campaign-type ads, a click also shows a toast.
                if (AdUtil.isMobVista(ad)) {
                    ToastUtils.show(context, R.string.lf);
                }
            }
        };
        adLoader.load(listener);
    }

    private void setCoverBitmap(CoverImageView iv, Bitmap bitmap) {
        if (iv.getScaleType() != ScaleType.FIT_XY) {
            iv.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
        iv.setImageBitmap(bitmap, true);
        iv.setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * State 0 reserves height as coverRatio times the display width on tablets, or the display
     * height otherwise. For example, a height of 1920 with a ratio of 0.5 gives 960 px. State 1
     * wraps content once an ad is bound. State 2 pins the height to the container's current
     * height.
     */
    private void setLayoutState(int state) {
        if (state == 0) {
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            float ratio = AdCoverImageView.coverRatio;
            float size = AppFlags.isTablet
                    ? DisplayUtils.getDisplayWidth(mContext)
                    : DisplayUtils.getDisplayHeight(mContext);
            params.height = (int) (size * ratio);
        } else if (state == 1) {
            adLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (state == 2) {
            adLayout.getLayoutParams().height = adContainer.getHeight();
        }
    }

    private synchronized void bindNativeAd(Context context, NativeAd ad) {
        // The show is recorded before any check below, so a campaign ad with too few campaigns
        // still counts toward the schedule.
        recordShown(mContext);

        List<CampaignAdapter> list = null;
        if (AdUtil.isMobVista(ad)) {
            MobVistaNativeAd mobVistaAd = (MobVistaNativeAd) ad.getAdObject();
            list = mobVistaAd.getCampaigns();

            // Campaign ads need at least three campaigns, because the row below always takes
            // exactly the first three.
            if (list == null || list.size() < 3) {
                showError();
                return;
            }
        }

        hideAll();
        adContainer.setVisibility(View.VISIBLE);
        setLayoutState(1);
        if (list != null && list.size() >= 3) {
            View recommend = createHeader(context, mContext.getString(R.string.a4b));
            recommend.setPadding(0, 0, 0, 0);
            adContainer.addView(recommend);

            LinearLayout list3 = new LinearLayout(context);
            list3.setOrientation(LinearLayout.HORIZONTAL);
            list3.setPadding(0, ThemeResources.dipToPixels(context, 10), 0, 0);
            adContainer.addView(list3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            MobVistaNativeAd mobVistaAd = (MobVistaNativeAd) ad.getAdObject();
            for (int i = 0; i < 3; i++) {
                CampaignAdapter cm = list.get(i);

                ScreenEditIcon icon = createAdIcon(R.drawable.icon_in_loading, cm.getAppName());
                icon.setIconScaleType(ScaleType.CENTER_INSIDE);
                list3.addView(icon);
                // Registering each icon with its campaign ties clicks on that icon to the
                // campaign.
                mobVistaAd.registerCampaignView(icon, cm);

                loadImage(icon, cm.getIconUrl());
            }
        } else {
            View ic = AdViewBinder.bind(context, ad, null, R.layout.gy, false);
            // A null binding means the ad could not be rendered, so it is destroyed and the error
            // view is shown instead.
            if (ic == null) {
                ad.destroy();
                showError();
                return;
            }
            adContainer.addView(ic, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((ViewGroup.MarginLayoutParams) adContainer.getLayoutParams()).leftMargin = ThemeResources.dipToPixels(context, 0);
        ((ViewGroup.MarginLayoutParams) adContainer.getLayoutParams()).rightMargin = ThemeResources.dipToPixels(context, 0);
        // Set only after a successful bind; the early returns above leave shownAd unchanged.
        shownAd = ad;
    }

    private ScreenEditIcon createAdIcon(int iconres, String name) {
        final int iconSize = ThemeResources.dipToPixels(mContext, 60);
        ScreenEditIcon icon = (ScreenEditIcon) LayoutInflater
                .from(mContext).inflate(R.layout.ge, null);
        icon.setIcon(iconres);
        icon.setText(name);
        icon.setIconSize(iconSize);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        icon.setLines(2);
        icon.setTextColor(0xff343434);
        icon.setDrawablePadding(ThemeResources.dipToPixels(mContext, 16));
        // A width of 0 with weight 1 makes the three icons split the row equally.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        icon.setPadding(ThemeResources
                .dipToPixels(mContext, 10), 0, ThemeResources.dipToPixels(mContext, 10), 0);
        itemLp.weight = 1;
        icon.setLayoutParams(itemLp);
        return icon;
    }

    private void loadImage(View iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            iv.setVisibility(View.VISIBLE);
            // The URL tag lets async results be matched to the request that is still current.
            iv.setTag(url);
            ViewBitmapRequest req = new ViewBitmapRequest(iv, null, url) {
                @Override
                public void onReset() {
                    Message msg = Message.obtain(uiHandler, 1);
                    msg.obj = this;
                    msg.sendToTarget();
                }

                @Override
                public String getSubtitle() {
                    return AdUtil.defaultSubtitle;
                }
            };
            // A returned request has onReset called at once, which posts it to uiHandler for
            // display. A null result puts up the loading drawable with CENTER_INSIDE, so the later
            // real bitmap fades in.
            req = (ViewBitmapRequest) imageLoader.loadBitmap(req);
            if (req != null) {
                req.onReset();
            } else if (iv instanceof ImageView) {
                ((ImageView) iv).setImageDrawable(getResources().getDrawable(R.drawable.icon_in_loading));
                ((ImageView) iv).setScaleType(ScaleType.CENTER_INSIDE);
            } else if (iv instanceof ScreenEditIcon) {
                ((ScreenEditIcon) iv).setIcon(R.drawable.icon_in_loading);
                ((ScreenEditIcon) iv).setIconScaleType(ScaleType.CENTER_INSIDE);
            }
        }
    }

    // Shows the ad once the interval has passed or enough views were counted, within the daily limit.
    private boolean shouldShowAd(Context context) {
        if (ENABLED) {
            if (firstShowTime < 0) {
                // Both persisted values are read once per instance. showCount is then incremented
                // and saved on every call, even when the network check below fails.
                firstShowTime = CategoryStore2.getSavedSequence(context, "search3", "00");
            }

            if (showCount < 0) {
                showCount = CategoryStore2.getStep(context, "search3");
            }

            showCount += 1;
            CategoryStore2.saveStep(context, "search3", showCount);

            if (NetworkUtils3.isNetworkAvailable(context)) {
                long interval = ConfigManager.getAdConfig(context).getLong("search3", 0);
                int n = (int) ConfigManager.getAdConfig(context).getLimit("search3", 5);

                // With no saved start time, the start is placed in the future. Example: with an
                // initial delay of 24 h and an interval of 1 h, the start is now + 23 h, so
                // elapsed time exceeds the interval only after 24 h.
                if (firstShowTime <= 0) {
                    long def = 24 * 60 * 60 * 1000L;
                    long k = ConfigManager.getInstance(context).getOrCreateAdConfig(context)
                            .getInitialDelay("search3", def);
                    firstShowTime = System.currentTimeMillis() + k - interval;
                    CategoryStore2.saveSequence(context, "search3", "00", firstShowTime);
                }

                // Requires a non-negative elapsed time, so a start time still in the future never
                // passes. A zero interval disables the time rule, and a zero n disables the count
                // rule.
                if ((interval != 0
                        && System.currentTimeMillis() - firstShowTime >= 0
                        && System.currentTimeMillis() - firstShowTime > interval)
                        || (n != 0 && showCount >= n)) {
                    long dn = ConfigManager.getAdConfig(context).getDailyLimit("search3", 5);
                    // A daily limit of 0 blocks the ad entirely. Otherwise, a different day than
                    // the one last stored always passes, and the same day passes only while
                    // dayCount is under the limit.
                    if (dn != 0) {
                        if (lastDay < 0) {
                            lastDay = CategoryStore2.getLastValue(context, "search3");
                        }
                        if (dayCount < 0) {
                            dayCount = CategoryStore2.getLastCount(context, "search3");
                        }
                        int day = getDayOfYear();
                        if (lastDay != day || dayCount < dn) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private int getDayOfYear() {
        Time now = new Time();
        now.setToNow();
        // Returns Time.yearDay, a day index within the current year.
        return now.yearDay;
    }

    final void recordShown(Context context) {
        // Restarts the interval timer and the view counter, and saves both.
        firstShowTime = System.currentTimeMillis();
        showCount = 0;
        CategoryStore2.saveSequence(context, "search3", "00", firstShowTime);
        CategoryStore2.saveStep(context, "search3", showCount);

        int day = getDayOfYear();
        // On the same day the count rises; on a new day it restarts at 1. Example: lastDay 40 and
        // dayCount 2 become 3 if today is 40, or lastDay 41 with dayCount 1 if today is 41.
        if (day == lastDay) {
            dayCount++;
        } else {
            lastDay = day;
            dayCount = 1;
        }

        CategoryStore2.saveLastValue(context, "search3", lastDay);
        CategoryStore2.saveLastCount(context, "search3", dayCount);
    }
}
