/*
 * Manages the ad card inside the weather scroll view. It finds its views, requests a native ad for
 * the "weather2" placement, inflates the result into the container and registers ad interaction
 * once the slot has scrolled into view. bindViews must run before any ad can be shown, and
 * loadWeatherAd must run before loadAd can send a request. AdLoadCallback feeds results back
 * through pendingAd and inflateAd, ScrollListener and ScrollCheckRunnable re-run showPendingAd
 * after scrolling, and AdImageHandler delivers icon and cover bitmaps. The shared flags loading,
 * listening and paused gate these paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.support.ad.AdCoverImageView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherAdCardController implements View.OnClickListener {

    /**
     * Extra distance, 20 dp in pixels, that the viewport bottom must pass beyond the slot top plus
     * the header height before the ad counts as exposed.
     */
    private static final int edgeMarginPx =
            ThemeResources.dipToPixels(App.getInstance(), 20.0F);

    private Context context;
    private ScrollView scrollView;
    private View headerView;
    private AdLoader weatherLoader;

    /**
     * Ad that arrived before any ad was shown, held until showPendingAd finds the slot visible
     * while listening.
     */
    NativeAd pendingAd;
    /**
     * Ad currently inflated into the container. Once it is set, later loads show the loading view
     * instead of hiding the placeholders, and new results are inflated immediately.
     */
    NativeAd currentAd;
    private View adView;
    private List<View> adViews;
    /**
     * True from the request until AdLoadCallback reports success or failure; loadAd ignores calls
     * while it is set, and updateVisibility skips its reload.
     */
    boolean loading = false;
    /**
     * Set from outside; while false, scroll events are ignored and a pending ad stays pending.
     */
    boolean listening = false;

    ViewGroup adContainer = null;
    private View adSlot = null;
    private View loadingView = null;
    private View retryView = null;
    /**
     * Set by onPause; any ad that arrives afterwards is destroyed instead of shown.
     */
    boolean paused = false;
    View topPlaceholder;
    View bottomPlaceholder;

    Runnable scrollCheckTask = new ScrollCheckRunnable(this);
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollListener(this);

    /**
     * Set when bindViews finds the retry view; until then updateVisibility does nothing.
     */
    private boolean retryEnabled = false;
    ContextHandler handler = new AdImageHandler(this);
    private BitmapLoader adLoader;
    /**
     * Latches once exposure is detected, so later checks register without comparing scroll
     * positions again.
     */
    private boolean adShown = false;
    /**
     * Never changed in this class, so inflateAd always uses the large layout.
     */
    private boolean useLargeLayout = true;
    /**
     * Replaced by a new AdInteractionHolder on every inflateAd and handed to AdViewBinder.bind;
     * checkAdExposure calls its register.
     */
    private AdCallback adCallback = null;

    public WeatherAdCardController(Context context, ScrollView scrollView, View header, View topPlaceholder, View bottomPlaceholder) {
        this.context = context;
        this.scrollView = scrollView;
        this.headerView = header;
        this.topPlaceholder = topPlaceholder;
        this.bottomPlaceholder = bottomPlaceholder;
    }

    public void setListening(boolean value) {
        this.listening = value;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Re-evaluates the slot only when bindViews has set it up, no ad is shown and no request is
     * running. With a network connection and the "weather2" placement enabled, it starts a load
     * and shows the slot; otherwise it hides the slot.
     */
    public void updateVisibility() {
        boolean weatherEnable = ConfigManager.getAdConfig(context).isEnabled("weather2");
        if (adSlot != null && retryEnabled && currentAd == null && !loading) {
            if (NetworkUtils3.isConnected(context) && weatherEnable) {
                loadAdIfEnabled(context);
                adSlot.setVisibility(View.VISIBLE);
            } else {
                adSlot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the pending ad when listening and the slot is visible with a non-negative top, then
     * clears pendingAd and returns true. Otherwise it only re-checks exposure of the current ad
     * and returns false. It also returns false before bindViews has found the slot.
     */
    public boolean showPendingAd() {
        boolean result = false;
        if (adSlot != null) {
            int scrollY = scrollView.getScrollY();
            int scrollHeight = scrollView.getMeasuredHeight();
            int y = adSlot.getTop();
            int headHeight = headerView.getMeasuredHeight();
            boolean visible = adSlot.getVisibility() == View.VISIBLE;
            if (listening && pendingAd != null && adSlot.getTop() >= 0 && visible) {
                inflateAd(context, pendingAd);
                pendingAd = null;
                result = true;
            } else {
                checkAdExposure();
            }
        }
        return result;
    }

    /**
     * Creates the loader for the "weather2" placement; loadAd sends no request until this has run.
     */
    public void loadWeatherAd() {
        weatherLoader = new AdLoader(context, "weather2");
        weatherLoader.configure(false, true);
    }

    public void setAdLoader(BitmapLoader loader) {
        adLoader = loader;
    }

    /**
     * Looks up the card's views inside the scroll view, so the layout must already be attached.
     * The slot starts visible only with a network connection, and wiring the retry view enables
     * updateVisibility.
     */
    public void bindViews() {
        if (scrollView != null) {
            adContainer = (ViewGroup) scrollView.findViewById(R.id.jm);
            loadingView = scrollView.findViewById(R.id.fu);
            retryView = scrollView.findViewById(R.id.fw);
            adSlot = scrollView.findViewById(R.id.jj);
        }
        if (loadingView != null) {
            ProgressBar progress = (ProgressBar) loadingView.findViewById(R.id.fv);
            progress.setIndeterminateDrawable(new ArcSpinnerDrawable(context));
        }

        if (scrollView != null) {
            // These lookups cast without null checks, so the layout must contain both text views.
            TextView adText = (TextView) scrollView.findViewById(R.id.jk);
            adText.setText(R.string.l2);
            TextView adTitle = (TextView) scrollView.findViewById(R.id.jl);
            adTitle.setText(R.string.k6);
        }
        if(adSlot != null){
            if (NetworkUtils3.isConnected(context)) {
                adSlot.setVisibility(View.VISIBLE);
            } else {
                adSlot.setVisibility(View.GONE);
            }
        }
        if (retryView != null) {
            retryView.setOnClickListener(this);
            retryEnabled = true;
        }
    }

    /**
     * Marks the card paused and posts the current ad's destruction to the handler 3 seconds later.
     */
    public void onPause(){
        if(currentAd != null){
            // The shown ad is destroyed a little later so it is not torn down while still on screen
            final NativeAd ad = currentAd;
            handler.postDelayed(new DelayedAdShow(this, ad), 3000L);
        }
        paused = true;
    }

    /**
     * Does nothing without a network connection, leaving the loading and retry views as they are.
     */
    void loadAdIfEnabled(Context context) {
        if (NetworkUtils3.isConnected(context)) {
            loadAd(context);
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingAndRetry() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    final void showRetry() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored while a request is in flight. For the first ad, both placeholders are hidden until a
     * result arrives. When an ad is already shown, the loading view replaces the retry view
     * instead.
     */
    private void loadAd(Context context) {
        if (!loading) {
            loading = true;
            if (currentAd == null) {
                topPlaceholder.setVisibility(View.GONE);
                bottomPlaceholder.setVisibility(View.GONE);
            } else {
                showLoading();
            }
            // A new listener is built for each request so the callback inflates with this call's
            // context.
            NativeAdListener nativeAdListener = new AdLoadCallback(this, context);
            if (weatherLoader != null) {
                weatherLoader.requestAd(nativeAdListener);
            }
        }
    }

    /**
     * Synchronized on the controller. Builds the ad view from the large or small layout, starts
     * the image loads, adds the view to the container and immediately checks exposure. Each call
     * adds another view without removing earlier ones. Nothing happens until bindViews has found
     * the container.
     */
    synchronized void inflateAd(Context context, NativeAd nativeAd) {
        TextView adHint = null;
        View adView = null;
        if (adContainer != null && scrollView != null) {
            hideLoadingAndRetry();
            adCallback = new AdInteractionHolder(this);
            if (useLargeLayout) {
                final View layout = LayoutInflater.from(context).inflate(R.layout.lj, adContainer, false);
                adView = AdViewBinder.bind(this.context, nativeAd, layout, -1, false, adCallback);
                View adBody = adView.findViewById(R.id.et);
                // The large layout gets a transparent body, while the small layout below gets a
                // drawable background.
                adBody.setBackgroundColor(0);
                ImageView close = (ImageView) adView.findViewById(R.id.xm);
                close.setImageResource(R.drawable.m5);
                adHint = (TextView) adView.findViewById(R.id.en);
                com.norbelor.launcher.view.ImageView icon = (com.norbelor.launcher.view.ImageView) adView.findViewById(R.id.icon);
                loadIcon(icon, nativeAd.getIconUrl());

                AdCoverImageView coverImageView = (AdCoverImageView) adView.findViewById(R.id.cz);
                loadCover(coverImageView, nativeAd.getCoverUrl(), false);
                close.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                close.setBackgroundDrawable(new QuarterCircleDrawable(2, 0x77000000));
                close.setOnClickListener(new LargeAdDismissListener(this, adView, context));
                // The close button gets its dismiss listener but starts hidden.
                close.setVisibility(View.GONE);
            } else {
                final View layout = LayoutInflater.from(context).inflate(R.layout.hy, adContainer, false);
                adView = AdViewBinder.bind(this.context, nativeAd, layout, -1, false, adCallback);

                View adBody = adView.findViewById(R.id.et);
                adBody.setBackgroundResource(R.drawable.ec);
                ImageView close = (ImageView) adView.findViewById(R.id.xm);
                close.setImageResource(R.drawable.m5);
                AdCoverImageView coverImageView = (AdCoverImageView) adView.findViewById(R.id.cz);

                loadCover(coverImageView, nativeAd.getCoverUrl(), false);

                close.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                close.setBackgroundDrawable(new QuarterCircleDrawable(2, 0x77000000));
                close.setOnClickListener(new SmallAdDismissListener(this, adView, context));
                close.setVisibility(View.GONE);
            }
            currentAd = nativeAd;
            adContainer.addView(adView);
            List<View> views = new ArrayList<View>();
            views.add(adView);
            // adHint is only looked up in the large layout; the small layout adds null here, which
            // still keeps the list at the two entries checkAdExposure requires.
            views.add(adHint);
            this.adView = adView;
            adViews = views;
            checkAdExposure();
        }
    }

    // Registers the ad's interaction once its slot has been scrolled into view
    private void checkAdExposure() {
        // Needs a shown ad with its views recorded; the size check matches the two entries
        // inflateAd stores.
        if (currentAd == null || adView == null || adViews == null || adViews.size() != 2) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        int scrollHeight = scrollView.getMeasuredHeight();
        int y = adSlot.getTop();
        int headHeight = headerView.getMeasuredHeight();

        // Example: scrollY 300 and viewport 800 put the viewport bottom at 1100. With slot top
        // 900, header 150 and a 60 px margin (20 dp at density 3), the threshold is 1110, so the
        // ad is not yet exposed. Scrolling 10 px further reaches 1110 and triggers registration.
        if (adShown || scrollY + scrollHeight >= y + headHeight + edgeMarginPx) {
            adShown = true;
            if (currentAd != null && !currentAd.isRegistered()) {
                adCallback.register();
            }
        }
    }

    /**
     * Tags the view with the URL so AdImageHandler can reject stale results. A request returned by
     * the loader is delivered straight away; with no loader or a null result, the view gets the
     * grey placeholder instead.
     */
    private void loadIcon(com.norbelor.launcher.view.ImageView icon, String path) {
        icon.setTag(path);
        IconLoadRequest result = null;
        if (adLoader != null) {
            result = (IconLoadRequest) adLoader.loadBitmap(new AdIconLoadTask(this, icon, path, handler, 1));
        }
        if (result != null) {
            result.deliver();
            return;
        }
        setPlaceholderIcon(icon, true);
    }
    /**
     * Same flow as loadIcon, for the cover view.
     */
    private void loadCover(CoverImageView coverImageView, String path, boolean change) {
        coverImageView.setTag(path);
        IconLoadRequest result = null;
        if (adLoader != null) {
            result = (IconLoadRequest) adLoader.loadBitmap(new CoverLoadTask(this, coverImageView, path, handler, 1));
        }
        if (result != null) {
            result.deliver();
            return;
        }
        setPlaceholderCover(coverImageView, change);
    }

    private void setPlaceholderIcon(com.norbelor.launcher.view.ImageView icon, boolean animate) {
        icon.setBackgroundColor(Color.parseColor("#EEEEEE"));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
    private void setPlaceholderCover(CoverImageView coverImageView, boolean animate) {
        coverImageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * The fade-in is skipped when the view is already FIT_XY; the bitmap is then shown
     * center-cropped.
     */
    void setCoverBitmap(CoverImageView icon, Bitmap bitmap){
        if (icon.getScaleType() != ImageView.ScaleType.FIT_XY){
            icon.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
        icon.setImageBitmap(bitmap, true);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    void setIconBitmap(ImageView icon, Bitmap bitmap){
        if (icon.getScaleType() != ImageView.ScaleType.FIT_XY){
            icon.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
        icon.setImageBitmap(bitmap);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * bindViews wires only the retry view to this listener; tapping it retries the load if the
     * network is connected.
     */
    @Override
    public void onClick(View v) {
        if (v == retryView) {
            loadAdIfEnabled(context);
        }
    }
}
