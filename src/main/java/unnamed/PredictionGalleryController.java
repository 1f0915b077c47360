/*
 * Drives a paged gallery of app cards. App lists are fetched page by page on a background thread,
 * merged into items through uiHandler, and shown through the adapter, while scroll offsets drive a
 * blended background color and a shift of each card's image. uiHandler carries the message flow: 1
 * starts a fetch, 2 delivers the parsed page, 3 applies a decoded thumbnail, and 4 calls
 * listener.onHide during a load. Thumbnails decode on a dedicated HandlerThread, and ad-backed
 * promo cards are inserted into items at positions derived from the furthest page reached.
 * setListener must run before any load message is handled, because those paths call listener
 * without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.ui.view.GridGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PredictionGalleryController implements View.OnClickListener, PageCallback, ScrollCallback, ViewCallback {

    /**
     * Gates ad cache setup in initCache and the re-prefetch after a page delivery; as a true
     * constant it never turns those off.
     */
    static final boolean enabled = true;
    Context context;
    GridGallery gallery;
    SimpleDateFormat dateFormat;

    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    /**
     * Next 1-based page to request; the fetch thread advances it and compares it with the page
     * count the server reports.
     */
    int page = 1;
    /**
     * Written by the fetch thread once page passes the page count; after that requestMore does
     * nothing and onSettling shows the end toast instead.
     */
    boolean endReached = false;

    /**
     * Set when the gallery first becomes visible or when a load is still running as scrolling
     * settles; the next non-empty delivery consumes it to advance one screen.
     */
    boolean pendingScroll = false;
    /**
     * True from message 1 until message 2 arrives, so only one fetch thread runs at a time.
     */
    boolean loading;
    /**
     * Mirrors onDragging; while false, adapter refreshes are deferred through pendingRefresh.
     */
    boolean visible = true;
    boolean pendingRefresh = false;
    /**
     * Backing list for the adapter: fetched apps plus promo cards inserted by tryAddItem.
     */
    List<AppInfo3> items = new ArrayList<AppInfo3>();
    /**
     * Extra or featured apps waiting to be interleaved into the next page that has apps; they stay
     * here across empty deliveries.
     */
    List<AppInfo3> pendingItems = new ArrayList<AppInfo3>();
    /**
     * Ids already placed or queued, used to drop duplicates across pages.
     */
    Set<Long> seenIds = new HashSet<Long>();

    private long lastToastTime;
    private long lastEmptyToastTime;
    CardController listener;
    AdLoader appCache;
    /**
     * Spacing between promo cards read from the ad config; while it is 0, prefetch loads nothing.
     */
    private int cacheLimit = 0;

    /**
     * Positions where promo cards were inserted; the last entry anchors the next insertion.
     */
    private List<Integer> requestedPages = new ArrayList<Integer>();
    /**
     * Highest position reported by onPageScrolled; used so a new promo card is not placed behind
     * the user.
     */
    private int maxPosition = -1;
    /**
     * Set when a loaded ad could not be placed yet, so the next page delivery calls prefetch
     * again.
     */
    boolean needsCacheUpdate = false;

    LayoutInflater inflater;
    Drawable placeholder;
    private HandlerThread workerThread = new HandlerThread("worker");
    private ContextHandler workerHandler;
    /**
     * handleMessage is where the loading state and the fetched items change; only tryAddItem's
     * posted insert also touches items.
     */
    ContextHandler uiHandler = new ContextHandler() {

        @Override
        protected Context getContext() {
            return context;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The loading guard drops a start while a fetch runs, and removeMessages drops
                // queued duplicate starts; onShow is called only when nothing has been shown yet.
                case 1: {
                    if (!loading) {
                        uiHandler.removeMessages(1);
                        loading = true;
                        if (items.isEmpty()) {
                            listener.onShow();
                        }
                        startLoading();
                    }
                }
                break;
                case 2: {
                    loading = false;
                    listener.setSelected(true);
                    if (gallery.getVisibility() != View.VISIBLE) {
                        gallery.setVisibility(View.VISIBLE);
                        ViewLayerUtils.animateAlpha(gallery, 0, 1, 500, null);
                        pendingScroll = true;
                    }
                    // The object is null when AppInfoList.parse returned null for the fetched
                    // body.
                    AppInfoList appList = (AppInfoList) msg.obj;
                    int oldSize = items.size();
                    long maxId = 0;
                    long lastMaxId = PreferenceHelper.getLong3(context, "apps",
                            "pred_app_local_max_id", 0L);
                    // Duplicates are removed from the page's own app list before anything else, so
                    // each id appears once across all pages.
                    if (appList != null && appList.getApps().size() > 0) {
                        Iterator<AppInfo3> iterator = appList.getApps().iterator();
                        while (iterator.hasNext()) {
                            AppInfo3 app = iterator.next();
                            if (seenIds.contains(app.id)) {
                                iterator.remove();
                                continue;
                            }
                            seenIds.add(app.id);
                        }

                        for (AppInfo3 app : appList.getApps()) {
                            try {
                                if (app.id > maxId) {
                                    maxId = app.id;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Extra apps take precedence: featuredApp is looked at only when extraApps is
                    // null or empty, and excluded packages are skipped in both cases.
                    if (appList != null) {
                        if (appList.extraApps != null && !appList.extraApps.isEmpty()) {
                            for (AppInfo3 app : appList.extraApps) {
                                try {
                                    if (app.id > maxId) {
                                        maxId = app.id;
                                    }
                                } catch (Exception e) {
                                }

                                if (seenIds.contains(app.id)
                                        || PackageUtils.isExcludedPackage(context, app.packageName)) {
                                    continue;
                                }
                                pendingItems.add(app);
                                seenIds.add(app.id);
                            }
                        } else if (appList.featuredApp != null) {
                            AppInfo3 app = appList.featuredApp;
                            try {
                                if (app.id > maxId) {
                                    maxId = app.id;
                                }
                            } catch (Exception e) {
                            }

                            if (!seenIds.contains(app.id)
                                    && !PackageUtils.isExcludedPackage(context, app.packageName)) {
                                pendingItems.add(app);
                            }
                        }
                    }

                    // A newer maximum id resets the stored updates counter, e.g. stored 40 and
                    // page maximum 55 stores 0 and 55; an equal or lower maximum leaves both
                    // stored values unchanged.
                    if (maxId > lastMaxId) {
                        PreferenceHelper.putInt(context, "apps", "pred_app_cached_updates_count", 0);
                        PreferenceHelper
                                .putLong(context, "apps", "pred_app_local_max_id", maxId);

                    }

                    // Only a page that still has apps after filtering is appended; pending extras
                    // wait otherwise.
                    if (appList != null && appList.getApps().size() > 0) {
                        if (!pendingItems.isEmpty()) {
                            // interleave pending extra apps into the new page, every second slot
                            int index = 1;
                            // Example with index 1: page A B C and pending X Y Z gives A X B C,
                            // then A X B Y C, then index 5 equals the size so Z is appended. Index
                            // starts at 0 instead when the last shown item is not pinned.
                            if (items.size() > 0
                                    && !items.get(items.size() - 1).pinned) {
                                index = 0;
                            }
                            for (Iterator<AppInfo3> iterator = pendingItems.iterator(); iterator
                                    .hasNext(); ) {
                                AppInfo3 app = iterator.next();

                                // Once index passes the end, the remaining pending apps are kept
                                // for a later page.
                                if (index > appList.getApps().size()) {
                                    break;
                                }

                                if (index < appList.getApps().size()) {
                                    // An inserted app takes the displayOrder of the app it pushes
                                    // right; an app appended at the end keeps its own.
                                    app.displayOrder = appList.getApps().get(index).displayOrder;
                                }

                                appList.getApps().add(index, app);
                                seenIds.add(app.id);
                                iterator.remove();

                                index = index + 2;
                            }

                        }

                        items.addAll(appList.getApps());

                        // During a drag the refresh waits until onDragging reports visible again.
                        if (visible) {
                            adapter.notifyDataSetChanged();
                        } else {
                            pendingRefresh = true;
                        }

                        if (pendingScroll) {
                            pendingScroll = false;

                            // Advance only if the user sits on the last old item, e.g. oldSize 10
                            // and current screen 9, so the first new card comes into view.
                            if (visible && gallery.getCurrentScreen() == oldSize - 1) {
                                restoreScroll();
                            }
                        }
                    } else if (endReached) {
                        ToastUtils.showToast(context,
                                R.string.a5n);
                    } else if (appList == null) {
                        if (items.size() == 0) {
                            listener.onRefresh();
                        } else {
                            ToastUtils.showToast(context,
                                    R.string.a5i);
                        }
                    }
                    // onRecycle and fadeIn run after every delivery, whether or not items changed.
                    listener.onRecycle();
                    fadeIn();
                    if (needsCacheUpdate && enabled) {
                        prefetch();
                    }

                }
                break;
                case 3: {
                    // The bitmap is applied only if a child view still shows the same position and
                    // view; otherwise it is recycled so a reused view never gets a stale image.
                    ThumbnailRequest r = (ThumbnailRequest) msg.obj;
                    if (r != null) {
                        if (isImageShown(r)) {
                            if (r.imageView instanceof CoverImageView) {
                                ((CoverImageView) r.imageView).setImageBitmap(
                                        r.bitmap, true);
                                // Cover views are always cropped to fill; other views use MATRIX
                                // or FIT_XY according to fitMatrix.
                                r.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            } else {
                                if (r.fitMatrix) {
                                    r.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                                } else {
                                    r.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                r.imageView.setImageBitmap(r.bitmap);
                            }
                        } else {
                            BitmapUtils.recycleBitmap(r.bitmap);
                        }
                    }
                }
                break;
                case 4: {
                    if (loading) {
                        listener.onHide();
                        pendingScroll = true;
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    public void setListener(CardController listener) {
        this.listener = listener;
    }

    /**
     * Offline, a toast is shown at most once per 5 seconds unless immediate is true; online, the
     * start is queued as message 1.
     */
    public void requestMore(boolean immediate) {
        if (endReached || loading) {
            return;
        }
        if (!NetworkUtils3.isNetworkAvailable(context)) {
            long t = System.currentTimeMillis();
            if (immediate || (t - lastToastTime > 5000)) {
                lastToastTime = t;
                ToastUtils.showToast(context, R.string.a5i);
            }
        } else {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs the loader's synchronous load on the worker thread; a non-null result's onReset posts
     * message 3 back to uiHandler. workerHandler must exist, so this needs the constructor to have
     * run.
     */
    void loadImage(final ThumbnailRequest request) {
        Runnable task = new Runnable() {
            public void run() {
                ThumbnailRequest cachedRequest = (ThumbnailRequest) listener.getLoader().loadBitmapSync(
                        request);
                if (cachedRequest != null) {
                    cachedRequest.onReset();
                }
            }
        };
        workerHandler.post(task);
    }

    /**
     * Registers for screen-switch, scroll and recycle callbacks, then starts the worker thread
     * before asking for its looper, since getLooper needs a started thread, and finally begins ad
     * prefetching.
     */
    public PredictionGalleryController(Context context, GridGallery gallery) {
        this.context = context;

        dateFormat = new DateFormatter(this.context.getString(R.string.a5f));
        this.gallery = gallery;
        this.gallery.setOnScreenSwitchedListener(this);
        this.gallery.setOnScrollListener(this);
        this.gallery.setOnViewRecycleListener(this);

        adapter = new CardListAdapter(this);
        this.gallery.setAdapter(adapter);

        inflater = LayoutInflater.from(context);
        placeholder = context.getResources().getDrawable(R.drawable.p4);
        workerThread.start();
        workerHandler = new ContextHandler(workerThread.getLooper()) {

            @Override
            protected Context getContext() {
                return PredictionGalleryController.this.context;
            }
        };
        initCache();
    }

    /**
     * Posted to the gallery so the scroll runs after the current message, once the adapter change
     * has been handed to the view.
     */
    final void restoreScroll() {
        gallery.post(new Runnable() {

            @Override
            public void run() {
                gallery.scrollToNextScreen();
            }
        });
    }

    /**
     * resetState(-1) clears the bitmap cache whenever a position is recorded there.
     */
    public void destroy() {
        workerThread.quit();

        resetState(-1);
    }

    /**
     * Keeps requesting consecutive pages until a page keeps an app the device's SDK level
     * supports, parsing fails, or the end is reached. For example, if every app on page 2 needs a
     * higher SDK, page 3 is fetched in the same thread. The last result, possibly an emptied page,
     * is posted as message 2.
     */
    final void startLoading() {
        new Thread() {
            public void run() {
                AppInfoList result = null;
                while (!endReached) {
                    String url = UrlBuilder.buildAppsUrl(context, page);
                    String body = new LauncherHttpClient(context).getString4(url, null);
                    result = AppInfoList.parse(body);
                    if (result == null) {
                        break;
                    }
                    page++;
                    if (page > result.getPageCount()) {
                        endReached = true;
                    }
                    for (Iterator<AppInfo3> iterator = result.getApps().iterator(); iterator.hasNext(); ) {
                        AppInfo3 app = iterator.next();
                        if (app.minSdkVersion > Build.VERSION.SDK_INT) {
                            iterator.remove();
                        }
                    }
                    if (result.getApps().size() > 0) {
                        break;
                    }
                }
                uiHandler.obtainMessage(2, result).sendToTarget();
            }
        }.start();
    }

    /**
     * Matches both position and view, so a recycled view now bound to another position does not
     * count.
     */
    private boolean isImageShown(ThumbnailRequest request) {
        boolean shown = false;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            CardViewHolder holder = (CardViewHolder) gallery.getChildAt(i).getTag();
            if (holder.position == request.position && holder.itemView == request.itemView) {
                shown = true;
                break;
            }
        }
        return shown;
    }

    CardListAdapter adapter;
    private boolean animating = false;

    /**
     * The flag is set before the empty check, so the fade starts at most once per controller; it
     * animates the background from a fixed color to the first item's color over 500 ms.
     */
    final void fadeIn() {
        if (animating) {
            return;
        }
        animating = true;
        if (items.size() == 0) {
            return;
        }

        final int color = UrlBuilder.parseColorOrDefault(items.get(0).colorHex);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                notifyPageSelected(blendColor(0xff00b8df, color, interpolatedTime));
            }
        };

        final View target = listener.getView();
        a.setAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        target.clearAnimation();
                    }
                });

        a.setDuration(500);
        listener.getView().startAnimation(a);
    }

    private float lastOffset = 0f;

    /**
     * Offsets are clamped to -1..1, and a repeated offset skips all background and layout work.
     */
    @Override
    public void onScrolled(int index, float offset) {
        if (offset < -1) {
            offset = -1;
        } else if (offset > 1) {
            offset = 1;
        }
        if (offset != lastOffset) {
            lastOffset = offset;
            updateBackground(index, offset);
            layoutNeighbors(index, offset);
        }
    }

    /**
     * A positive offset blends toward the next item and a negative one toward the previous, using
     * the absolute offset. Example: index 2 at offset 0.25 gives 75% of item 2's color and 25% of
     * item 3's. At either end only one color is found and it is used unblended.
     */
    private void updateBackground(int index, float offset) {
        AppInfo3 app1 = null;
        if (index < items.size()) {
            app1 = items.get(index);
        }
        AppInfo3 app2 = null;
        if (offset > 0 && index < items.size() - 1) {
            app2 = items.get(index + 1);
        } else if (offset < 0 && index >= 1) {
            offset = Math.abs(offset);
            app2 = items.get(index - 1);
        }
        Integer color1 = app1 == null ? null : UrlBuilder.parseColorOrDefault(app1.colorHex);
        Integer color2 = app2 == null ? null : UrlBuilder.parseColorOrDefault(app2.colorHex);
        if (color1 != null && color2 != null) {
            // animate background color
            notifyPageSelected(blendColor(color1, color2, offset));
        } else if (color1 != null || color2 != null) {
            notifyPageSelected(color1 != null ? color1 : color2);
        }
    }

    /**
     * The current card's image and the neighbor entering view shift in opposite directions, with
     * the neighbor using the remaining fraction 1 - offset.
     */
    private void layoutNeighbors(int index, float offset) {
        AppInfo3 app1 = null;
        if (index < items.size()) {
            app1 = items.get(index);
        }
        if (offset == 0) {
            offsetItemView(app1, offset, true);
        } else if (offset > 0) {
            offsetItemView(app1, offset, true);
            if (index < items.size() - 1) {
                offsetItemView(items.get(index + 1), 1.0f - offset, false);
            }
        } else if (offset < 0) {
            float off = Math.abs(offset);
            offsetItemView(app1, off, false);
            if (index >= 1) {
                offsetItemView(items.get(index - 1), 1.0f - off, true);
            }
        }
    }

    /**
     * Moves the image by up to half the card height. Example: height 400 and offset 0.5 give top
     * 100 when inverse, -100 otherwise. height / 2 is integer division, so 401 behaves like 400.
     */
    private void offsetItemView(AppInfo3 app, float offset, boolean inverse) {
        if (app == null)
            return;

        CardViewHolder holder = findHolder(app);
        if (holder == null || holder.getImageView() == null) {
            return;
        }
        View imageView = holder.getImageView();
        int height = holder.itemView.getHeight();
        int top = (int) ((inverse ? 1 : -1) * (height / 2 * offset));
        imageView.layout(imageView.getLeft(), top,
                imageView.getRight(), top + height);
    }

    /**
     * Compares items by identity, and only children tagged with a CardViewHolder are checked.
     */
    CardViewHolder findHolder(AppInfo3 app) {
        CardViewHolder target = null;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) gallery.getChildAt(i);
            if (child.getTag() instanceof CardViewHolder) {
                CardViewHolder holder = (CardViewHolder) child.getTag();
                if (holder.item == app) {
                    target = (CardViewHolder) child.getTag();
                    break;
                }
            }
        }
        return target;
    }

    @Override
    public void onDragging(boolean visible) {
        this.visible = visible;
        if (this.visible && pendingRefresh) {
            pendingRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bitmaps are kept only for the position recorded in bitmapCache.first; every other selected
     * card has its five images swapped to the placeholder and their bitmaps recycled.
     */
    @Override
    public void onViewSelected(View view) {
        if (view.getTag() != null) {
            // view visible, clear others if needed
            CardViewHolder holder = (CardViewHolder) view.getTag();
            if (items.indexOf(holder.item) != bitmapCache.first.get()) {
                recycleImage(holder.footerIconView);
                recycleImage(holder.imageView);
                recycleImage(holder.iconView);
                recycleImage(holder.promoIconView);
                recycleImage(holder.promoCoverView);
            }
        }
    }

    /**
     * The placeholder is set before recycling so the view never draws a recycled bitmap.
     */
    private void recycleImage(ImageView view) {
        if (view.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) view.getDrawable();
            view.setImageDrawable(placeholder);
            BitmapUtils.recycleBitmap(bd.getBitmap());
        }
    }

    /**
     * Linear per-channel blend that drops alpha, since Color.rgb returns an opaque color. Example:
     * ratio 0.25 with red channels 200 and 100 gives 175.
     */
    private int blendColor(int c1, int c2, float ratio) {
        float iRatio = 1.0f - ratio;
        int a = (int) ((Color.red(c1) * iRatio) + (Color.red(c2) * ratio));
        int r = (int) ((Color.green(c1) * iRatio) + (Color.green(c2) * ratio));
        int g = (int) ((Color.blue(c1) * iRatio) + (Color.blue(c2) * ratio));

        return Color.rgb(a, r, g);
    }

    private void notifyPageSelected(int color) {
        if (listener != null) {
            listener.setPosition(color);
        }
    }

    /**
     * Requests more once the user is within the last two items, e.g. with 20 items position 18
     * triggers it and 17 does not.
     */
    @Override
    public void onPageSelected(int position) {
        if (position > items.size() - 3) {
            requestMore(false);
        }
        resetState(position);
    }

    @Override
    public void onPageScrolled(int position) {
        if (maxPosition < position) {
            maxPosition = position;
        }
    }

    /**
     * When scrolling settles, more is requested and message 4 is queued; at the end, the toast is
     * throttled to once per 5 seconds.
     */
    @Override
    public void onSettling(boolean idle) {
        if (idle) {
            if (!endReached) {
                requestMore(false);
                uiHandler.sendEmptyMessage(4);
            } else {
                long t = System.currentTimeMillis();
                if (t - lastEmptyToastTime > 5000) {
                    lastEmptyToastTime = t;
                    ToastUtils
                            .showToast(context, R.string.a5n);
                }
            }
        }
    }

    /**
     * cacheLimit comes from the ad config with a default of 3, and appCache must be created before
     * prefetch uses it.
     */
    private void initCache() {
        if (enabled) {
            cacheLimit = (int) AdConfig.getInstance(context)
                    .getOrCreateAdConfig(context).getLong("haf", 3L);
            appCache = new AdLoader(context, "haf");
            appCache.setRequirements(true, false);
            prefetch();
        }
    }

    /**
     * Each ad that can be placed triggers another load, so loading chains until an ad cannot be
     * placed yet; that ad goes back to appCache and needsCacheUpdate makes the next page delivery
     * try again.
     */
    final void prefetch() {
        if (cacheLimit> 0
                && NetworkUtils3.isNetworkAvailable(context)) {
            NativeAdListener listener = new NativeAdListener() {

                @Override
                public void onAdLoadFailed(NativeAd ad, String error) {
                }

                @Override
                public void onAdLoaded(NativeAd ad) {
                    if (!tryAddItem(ad)) {
                        appCache.addAd(ad);
                        needsCacheUpdate = true;
                    } else {
                        needsCacheUpdate = false;
                        prefetch();
                    }
                }

                @Override
                public void onAdClicked(NativeAd ad) {
                }

                @Override
                public void onAdDataLoaded(NativeAd ad) {
                }
            };
            appCache.load(listener);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof CardViewHolder) {
            AppInfo3 app = ((CardViewHolder) tag).item;
            if (app != null && listener != null) {
                listener.bind(app);
            }
        }
    }

    /**
     * first holds the position whose bitmaps are kept (-1 for none) and second maps string keys to
     * those bitmaps.
     */
    Pair<AtomicInteger, Map<String, Bitmap>> bitmapCache = new Pair<AtomicInteger, Map<String, Bitmap>>(
            new AtomicInteger(-1),
            new HashMap<String, Bitmap>());

    /**
     * Clears when a recorded position differs from the given one; passing -1 clears any recorded
     * position.
     */
    private void resetState(int position) {
        if (bitmapCache.first.get() != -1
                && bitmapCache.first.get() != position) {
            bitmapCache.first.set(-1);
            bitmapCache.second.clear();
        }
    }

    /**
     * The anchor is the last promo position or -1, and items must hold at least cacheLimit +
     * anchor entries. Example: cacheLimit 3 and no prior promo give anchor -1, so at least 2 items
     * are needed and the card goes to 2, or to maxPosition + 1 if the user already reached 5,
     * giving 6. requestedPages updates at once, but the insert is posted to uiHandler.
     */
    private boolean tryAddItem(final NativeAd ad) {
        int cachedPos = -1;
        if (requestedPages.size() > 0) {
            cachedPos = requestedPages.get(requestedPages.size() - 1);
        }
        if ((cacheLimit + cachedPos) > items.size()) {
            return false;
        } else {
            final int position = (maxPosition < cacheLimit + cachedPos) ? (cachedPos + cacheLimit)
                    : (maxPosition + 1);
            requestedPages.add(position);
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    items.add(position, new PromoCardItem(ad));
                    adapter.notifyDataSetChanged();
                }
            });
            return true;
        }
    }
}
