/*
 * Decides when a floating boost panel that carries a native ad may appear, loads that ad ahead of
 * time, and builds the view that shows it. updateShowState stores the result of canShow, which
 * counts checks and applies Wi-Fi, interval, step and daily-limit gates kept in CategoryStore2,
 * and it posts loadAd to the handler when no fresh ad is held. createFloatView then uses the held
 * ad, records a showing, and inflates either a boost header or an ad layout tagged with a cleanup
 * Runnable. buildCardView wraps a test-placement ad with extra cards in a scroll view, and every
 * card click ends in release, which notifies the weakly held FloatListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.features.boostplus.BoostActivity;
import com.norbelor.launcher.features.cleaner.MemoryTipService;
import com.norbelor.launcher.support.settings.BatterySettingsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BoostFloatManager {

    /**
     * Loaders for the "bf2" and "bftest" placements, created on the first loadAd call and then
     * reused for later loads, since they are only built while null.
     */
    private AdLoader boostCache;
    private AdLoader testCache;
    /**
     * The ad currently held. onAdLoaded sets it and destroyAd clears it. createFloatView reads it
     * but leaves it in place; the tag Runnable destroys it later.
     */
    NativeAd ad;

    /**
     * Used only to style the call-to-action on the "bf2" placement. Nothing in this class assigns
     * either field after this point.
     */
    private int accentColor = 0xFF00ACFF;
    private boolean darkText = false;

    /**
     * True from the moment canShow schedules a load until the listener reports success or failure.
     * While it is true, canShow reports the float as showable without starting a second load.
     */
    boolean loading = false;

    /**
     * -1 means the value has not yet been read from storage. The constructor restores both values.
     */
    private long lastShownTime = -1;
    private int showCount = -1;

    /**
     * Also -1 until read. canShow loads these only once it reaches the daily-limit check.
     */
    private int lastDay = -1;
    private int dayCount = -1;

    private static BoostFloatManager instance;
    /**
     * Creates the instance on first use. Construction reads the saved show time and step count,
     * and it also creates the handler on the calling thread.
     */
    public static BoostFloatManager getInstance() {
        if (null == instance) {
            instance = new BoostFloatManager();
        }

        return instance;
    }

    private BoostFloatManager() {
        // Both fields start at -1, so these reads always run during construction and restore the
        // values written by recordShow and canShow.
        if (lastShownTime < 0) {
            lastShownTime = CategoryStore2.getSavedSequence(App.getInstance(), "bf2", "boostfloat");
        }

        if (showCount < 0) {
            showCount = CategoryStore2.getStep(App.getInstance(), "bf2");
        }
    }

    /**
     * Snapshot of canShow taken by updateShowState. createFloatView builds nothing while it is
     * false, so updateShowState has to run first.
     */
    private boolean shouldShow = false;
    public void updateShowState() {
        shouldShow = canShow();
    }

    /**
     * Runs whenever the feature is enabled. It increments and persists showCount and may start an
     * ad load. Example with step 5 and interval 0: starting from a count of 0 after recordShow,
     * the first four calls leave the count below 5 and return false, and the fifth call passes the
     * step gate.
     */
    private boolean canShow() {
        final Context context = App.getInstance();
        boolean ret = false;

        if (ConfigManager.getAdConfig(context).isEnabled("bf2")) {
            // Every check is counted, including those that later fail on Wi-Fi. The step gate
            // therefore measures checks since the last recorded showing, not displays.
            showCount++;
            CategoryStore2.saveStep(App.getInstance(), "bf2", showCount);

            if (NetworkUtils3.isWifiConnected(context)) {
                if (AdConfig.get(context).getBoolean("bf2", false) && !MemoryTipService.running) {
                    // disabled by config while the memory tip service is not running
                } else if (loading) {
                    ret = true;

                } else {
                    // Either gate is enough to open. Example: with an interval of 3600000 ms and a
                    // last showing two hours ago, the condition passes whatever showCount is. If
                    // both the interval and the step are 0, it never passes.
                    long interval = AdConfig.get(context).getInterval("bf2", 0L);
                    int step = (int)AdConfig.get(context).getStep("bf2", 5L);
                    if ((interval != 0 && (System.currentTimeMillis() - lastShownTime) > interval)
                            || step != 0 && showCount >= step) {
                        // A daily limit of 0 leaves ret false, so only a positive limit lets the
                        // float show.
                        final long maxDayCount = AdConfig.get(context).getDailyLimit("bf2", 0L);
                        if (maxDayCount != 0) {
                            if (lastDay < 0) {
                                lastDay = CategoryStore2.getLastValue(App.getInstance(), "bf2");
                            }
                            if (dayCount < 0) {
                                dayCount = CategoryStore2.getLastCount(App.getInstance(), "bf2");
                            }

                            // Only the day of the year is compared. Example: limit 3, lastDay
                            // equal to today and dayCount 3 blocks the float. On the next day
                            // lastDay differs, so it is allowed even though dayCount is still 3,
                            // until recordShow resets the count to 1.
                            int yearDay = todayYearDay();
                            if (lastDay != yearDay || dayCount < maxDayCount) {
                                // An unexpired ad is reused without loading. Otherwise the stale
                                // ad is destroyed first. loading is set before the post, so a
                                // second check that runs before loadAd executes does not queue
                                // another load.
                                if (ad == null || ad.isExpired()) {
                                    destroyAd();
                                    loading = true;
                                    // Defers loadAd to the handler's thread, which is the looper
                                    // thread that created the manager.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadAd();
                                        }
                                    });
                                }

                                ret = true;
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Lazily sets up both loaders and then starts one load, choosing the test placement at random
     * per the configured percentage.
     */
    final void loadAd() {
        final Context context = App.getInstance();

        if (boostCache == null) {
            boostCache = new AdLoader(context, "bf2");
            boostCache.setCacheable(true);
        }
        if (testCache == null) {
            testCache = new AdLoader(context, "bftest");
            testCache.setCacheable(true);
        }

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdDataLoaded(NativeAd ad) {
            }

            // Stores the ad and clears loading, so the next canShow runs the full set of gates and
            // sees a fresh ad.
            @Override
            public void onAdLoaded(NativeAd ad) {
                BoostFloatManager.this.ad = ad;
                BoostFloatManager.this.ad = ad;
                loading = false;
            }

            @Override
            public void onAdLoadFailed(NativeAd ad, String error) {
                recordShow(context);
                if (ad != null) {
                    ad.destroy();
                }
                loading = false;
            }

            // Logs a test-placement click only when the held ad came from "bftest", then reports
            // the action and dismisses the float through release.
            @Override
            public void onAdClicked(NativeAd ad) {
                if (BoostFloatManager.this.ad != null && BoostFloatManager.this.ad.getPlacement()!= null && BoostFloatManager.this.ad.getPlacement().equals("bftest")) {
                    StatsTracker.logEvent("boostfloat", "adTest", "click");
                }
                StatReporter.reportAction("M9");
                release();
            }
        };

        // Example: with testPercent 50, nextInt(100) values from 0 to 49 pick the test loader and
        // 50 to 99 pick the normal one, an even split. A percentage of 0 never picks the test
        // loader.
        Random random = new Random(System.currentTimeMillis());
        boolean test = random.nextInt(100) < AdConfig.get(context).getLong("bf2", "testPercent", 50L);

        (test? testCache: boostCache).load(listener);
    }

    /**
     * Resets the step counter, stamps and persists the time, then updates the daily counter.
     * Example: lastDay 100, today 100 and dayCount 2 give dayCount 3. If today is 101 instead,
     * lastDay becomes 101 and dayCount becomes 1.
     */
    final void recordShow(Context context) {
        lastShownTime = System.currentTimeMillis();
        showCount = 0;

        CategoryStore2.saveSequence(context, "bf2", "boostfloat", lastShownTime);
        CategoryStore2.saveStep(context, "bf2", showCount);

        int yday = todayYearDay();
        if (yday == lastDay) {
            dayCount++;
        } else {
            lastDay = yday;
            dayCount = 1;
        }
        CategoryStore2.saveLastValue(context, "bf2", lastDay);
        CategoryStore2.saveLastCount(context, "bf2", dayCount);
    }

    /**
     * Day of the year for the current local time, taken from android.text.format.Time.
     */
    private int todayYearDay() {
        Time time = new Time();
        time.setToNow();

        return time.yearDay;
    }

    /**
     * Returns null unless shouldShow is set, Wi-Fi is on and a fresh ad is held. recordShow runs
     * as soon as a fresh ad is found, before the installed-package check, so an app ad rejected
     * here still counts as a showing.
     */
    public View createFloatView() {
        View v = null;

        final Context context = App.getInstance();
        boolean ok = false;
        if (shouldShow) {
            if (NetworkUtils3.isWifiConnected(context)) {
                if (ad != null && !ad.isExpired()) {
                    recordShow(context);
                    // Non-app ads are always accepted. App ads are accepted when they have an
                    // empty package name, or when that package is not installed.
                    if (!(ad.getAdObject() instanceof AppAdData)) {
                        ok = true;
                    } else {
                        AppAdData data = (AppAdData) ad.getAdObject();
                        final String pkg = data.getPackageName();
                        if (TextUtils.isEmpty(pkg)) {
                            ok = true;
                        } else {
                            ok = !PackageUtils.isInstalled(context, pkg);
                        }
                    }
                }
            }
        }

        if (ok) {

            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout depends on the ad's placement. "bf2" and every other placement get
            // different layouts.
            v = factory.inflate(ad.getPlacement().equals("bf2")?R.layout.ay:R.layout.az, null);
                // In boost mode a header is shown instead of the ad content and the ad is not
                // bound. No tag is set, so buildCardView passes this view through unchanged.
                if (BoostPrefs.isBoostMode(context)) {
                    View headerRewarding = v.findViewById(R.id.ij);
                    headerRewarding.setVisibility(View.VISIBLE);
                    headerRewarding.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {0xFF657DFF, 0xFF007DFA}));

                    v.setVisibility(View.VISIBLE);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    View headerBoost = headerRewarding;
                    View boostLayout = headerBoost.findViewById(R.id.ik);
                    // Fixes the inner boost area at 36 dp wide.
                    boostLayout.getLayoutParams().width = ThemeResources.dipToPixels(context, 36);

                    ImageView ivArrow = (ImageView)v.findViewById(R.id.db);
                    // The MATRIX scale type is needed for setImageMatrix to take effect. The
                    // matrix turns the arrow 180 degrees about the centre of its drawable.
                    ivArrow.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180, ivArrow.getDrawable().getIntrinsicWidth()/2, ivArrow.getDrawable().getIntrinsicHeight()/2);
                    ivArrow.setImageMatrix(matrix);

                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context, so the flag is added only in that case.
                    headerBoost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BoostActivity.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                            release();
                        }
                    });

                    // Dismisses the header automatically after the configured delay, 5000 ms by
                    // default. This still runs if a click has already released the float.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            release();
                        }
                    }, AdConfig.get(context).getDismissDelay("bf2", 5 * 1000));

                } else {
                    // Captured so the cleanup Runnable can tell whether the manager still holds
                    // this same ad when it runs.
                    final NativeAd finalAd = ad;
                    boolean isCustom = AdUtil.isCustomView(finalAd);
                    final int iconId = 0;
                    // prepare is called before the cover and icon bitmaps are read. Those bitmaps
                    // are recycled by the cleanup Runnable.
                    AdUtil.prepare(finalAd);
                    final Bitmap termsBitmap = finalAd.getCoverBitmap();
                    final Bitmap prBitmap = finalAd.getIconBitmap();
                    // The standard path binds the ad into the inflated layout and fills the title,
                    // cover, icon and action views. A custom ad instead gets its own view from
                    // AdViewBinder, appended to the root.
                    if (!isCustom) {
                        AdViewBinder.bind(context, ad, v, iconId, false);
                        v.findViewById(R.id.en).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.ii).setVisibility(View.VISIBLE);
                        CoverImageView cover = (CoverImageView)v.findViewById(R.id.cz);
                        ImageView ivPr = (ImageView)v.findViewById(R.id.icon);
                        TextView titleView = (TextView) v.findViewById(R.id.em);
                        TextView actionView = (TextView) v.findViewById(R.id.en);
                        titleView.setText(ad.getTitle());
                        cover.setImageBitmap(ad.getCoverBitmap(), true);
                        if (ivPr != null) {
                            ivPr.setImageBitmap(prBitmap);
                        }
                        actionView.setText(ad.getCallToAction());
                        // The normal state is the accent colour. The pressed state layers drawable
                        // a7 over that colour.
                        Drawable backTerms = new ColorDrawable(accentColor);
                        Drawable selectTerms = new LayerDrawable(new Drawable[] {backTerms, context.getResources().getDrawable(R.drawable.a7)});
                        // Only "bf2" gets the accent button and the text colour. Other placements
                        // keep whatever the binder set.
                        if (ad.getPlacement().equals("bf2")) {
                            StateListDrawable bgTerms = new StateListDrawable();
                            // StateListDrawable uses the first state that matches, so the pressed
                            // entry must come before the empty catch-all.
                            bgTerms.addState(new int[] {android.R.attr.state_pressed}, selectTerms);
                            bgTerms.addState(new int[0], backTerms);
                            actionView.setBackgroundDrawable(bgTerms);

                            if (darkText) {
                                actionView.setTextColor(0xFF414141);
                            } else {
                                actionView.setTextColor(0xFFFFFFFF);
                            }
                        }

                    } else {
                        View customView = AdViewBinder.bind(context, ad, null, iconId, false);
                        // The cast relies on the inflated root being a ViewGroup.
                        ViewGroup xVp = (ViewGroup) v;
                        xVp.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    // Stored as the view's tag for the caller to run when the float goes away. It
                    // destroys the ad only if the manager still holds finalAd, so an ad loaded
                    // later survives. The bitmaps are recycled in every case.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if (ad == finalAd) {
                                finalAd.unregisterView();
                                destroyAd();
                            }
                            BitmapUtils.recycleBitmap(termsBitmap);
                            BitmapUtils.recycleBitmap(prBitmap);
                        }
                    };

                    v.setVisibility(View.VISIBLE);
                    v.setTag(r);
                }
        }
        return v;
    }

    /**
     * A weak reference keeps the long-lived manager from holding the listener alive. Passing null
     * clears it.
     */
    private WeakReference<FloatListener> listener;
    public void setListener(FloatListener listener) {
        this.listener = null;
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    /**
     * Wraps only a tagged non-"bf2" view, meaning the test-placement ad path, in a scroll view
     * with extra cards. Otherwise it returns createFloatView's result as is, which may be null. A
     * tag is only set when ad was non-null, so reading the placement here is covered.
     */
    public View buildCardView(final Context context) {
        View fallLayout = createFloatView();
        if (fallLayout != null && fallLayout.getTag() != null && !ad.getPlacement().equals("bf2")) {
            StatsTracker.logEvent("boostfloat", "adTest", "show");
            ScrollView scroll = new ScrollView(context);
            // 4 dp padding on every side of the scroll card.
            int module = ThemeResources.dipToPixels(context, 4);
            scroll.setPadding(module, module, module, module);
            Drawable background = DrawableUtil.roundRect(0xFFDFDFDF, ThemeResources.dipToPixels(context, 2), 1);
            LauncherUtils.setBackgroundKeepPadding(scroll, background);

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(container);

            // Removes the ad view's own background so it sits on the scroll's rounded grey card.
            LauncherUtils.setBackgroundKeepPadding(fallLayout, null);
            LinearLayout.LayoutParams lpTop = cardLayoutParams(context);
            container.addView(fallLayout, lpTop);

            // Each optional builder returns null when its card does not apply, and null cards are
            // skipped. The boost card is always added.
            View boost = createBoostCard(context);
            if (boost != null) {
                LinearLayout.LayoutParams lpBoost = cardLayoutParams(context);
                container.addView(boost, lpBoost);
            }
            View chargeLock = createChargeCard(context);
            if (chargeLock != null) {
                LinearLayout.LayoutParams lpCharge = cardLayoutParams(context);
                container.addView(chargeLock, lpCharge);
            }
            View appLock = createAppLockCard(context);
            if (appLock != null) {
                LinearLayout.LayoutParams lpAppLock = cardLayoutParams(context);
                container.addView(appLock, lpAppLock);
            }
            View innerApp = createInnerAppCard(context);
            if (innerApp != null) {
                LinearLayout.LayoutParams lpInner = cardLayoutParams(context);
                container.addView(innerApp, lpInner);
            }

            View news = createNewsCard(context);
            if (news != null) {
                LinearLayout.LayoutParams lpNews = cardLayoutParams(context);
                container.addView(news, lpNews);
            }

            // Fixed at 288 dp high with 4 dp margins on the top, left and right. These are
            // RelativeLayout params, so they only take effect in a RelativeLayout parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeResources.dipToPixels(context, 288));
            int margin = ThemeResources.dipToPixels(context, 4);
            lp.topMargin = margin;
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            scroll.setLayoutParams(lp);

            // Moves the cleanup Runnable onto the returned view, so the caller finds it on
            // whichever view it receives.
            scroll.setTag(fallLayout.getTag());
            fallLayout = scroll;
        }

        return fallLayout;
    }

    /**
     * Always returns a card and logs a show event each time it is built. A click opens
     * BoostActivity in a new task and dismisses the float.
     */
    private View createBoostCard(final Context context) {
        View boostLayout;
        StatsTracker.logEvent("boostfloat", "boost+", "show");
        LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boostLayout = factory.inflate(R.layout.b0, null);

        ((ImageView)boostLayout.findViewById(R.id.icon)).setImageResource(R.drawable.widget_booster);
        ((TextView)boostLayout.findViewById(R.id.em)).setText(R.string.b3);
        ((TextView)boostLayout.findViewById(R.id.d0)).setText(R.string.b2);

        LauncherUtils.setBackgroundKeepPadding(boostLayout, buildBackground(context, true));
        boostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsTracker.logEvent("boostfloat", "boost+", "click");
                Intent intent = new Intent(context, BoostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                release();
            }
        });

        return boostLayout;
    }

    /**
     * Built only while the charge locker is off, otherwise null. A click opens the battery
     * settings and dismisses the float.
     */
    private View createChargeCard(final Context context) {
        View chargeLayout = null;
        boolean chargeOff = !LauncherPrefs.isChargeLocker(context);
        if (chargeOff) {
            StatsTracker.logEvent("boostfloat", "charge", "show");
            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            chargeLayout = factory.inflate(R.layout.ax, null);

            ((ImageView)chargeLayout.findViewById(R.id.icon)).setImageResource(R.drawable.k0);
            ((TextView)chargeLayout.findViewById(R.id.em)).setText(R.string.b5);
            ((TextView)chargeLayout.findViewById(R.id.d0)).setText(R.string.b4);
            ((TextView)chargeLayout.findViewById(R.id.en)).setText(R.string.kn);

            LauncherUtils.setBackgroundKeepPadding(chargeLayout, buildBackground(context, true));

            // The button is a 2 dp rounded rectangle in the accent colour. The pressed state
            // layers a translucent colour on top.
            ShapeDrawable cornerTerms = DrawableUtil.roundRectShape(0xFF00ACFF, ThemeResources.dipToPixels(context, 2), ThemeResources.dipToPixels(context, 1));
            Drawable selectTerms = new LayerDrawable(new Drawable[] {cornerTerms, new ColorDrawable(Color.parseColor("#32FFFFFF"))});
            StateListDrawable bgTerms = new StateListDrawable();
            bgTerms.addState(new int[] {android.R.attr.state_pressed}, selectTerms);
            bgTerms.addState(new int[0], cornerTerms);
            LauncherUtils.setBackgroundKeepPadding(chargeLayout.findViewById(R.id.en), bgTerms);

            chargeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsTracker.logEvent("boostfloat", "charge", "click");
                    Intent intent = new Intent(context, BatterySettingsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    release();
                }
            });
        }

        return chargeLayout;
    }

    /**
     * Built only while app protection is off, otherwise null. A click starts the lock activity and
     * dismisses the float.
     */
    private View createAppLockCard(final Context context) {
        View appLockLayout = null;
        boolean applockOff = !AppLockManager.isProtectEnabled(context);
        if (applockOff) {
            StatsTracker.logEvent("boostfloat", "applock", "show");
            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            appLockLayout = factory.inflate(R.layout.ax, null);

            ((ImageView)appLockLayout.findViewById(R.id.icon)).setImageResource(R.drawable.np);
            ((TextView)appLockLayout.findViewById(R.id.em)).setText(R.string.a9f);
            ((TextView)appLockLayout.findViewById(R.id.d0)).setText(R.string.b8);
            ((TextView)appLockLayout.findViewById(R.id.en)).setText(R.string.kn);

            LauncherUtils.setBackgroundKeepPadding(appLockLayout, buildBackground(context, true));

            ShapeDrawable cornerTerms = DrawableUtil.roundRectShape(0xFF00ACFF, ThemeResources.dipToPixels(context, 2), ThemeResources.dipToPixels(context, 1));
            Drawable selectTerms = new LayerDrawable(new Drawable[] {cornerTerms, new ColorDrawable(Color.parseColor("#32FFFFFF"))});
            StateListDrawable bgTerms = new StateListDrawable();
            bgTerms.addState(new int[] {android.R.attr.state_pressed}, selectTerms);
            bgTerms.addState(new int[0], cornerTerms);
            LauncherUtils.setBackgroundKeepPadding(appLockLayout.findViewById(R.id.en), bgTerms);

            appLockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsTracker.logEvent("boostfloat", "applock", "click");
                    LockLauncher.startLockActivity(context);

                    release();
                }
            });
        }

        return appLockLayout;
    }

    /**
     * Promotes one of three packages, chosen at random among those not installed, and returns null
     * when all three are present. Indices 0, 1 and 2 follow the same package order in the icon
     * setup and in the click handler.
     */
    private View createInnerAppCard(final Context context) {
        View promotionLayout = null;
        boolean showLazySwipe = !PackageUtils.isInstalled(context, "com.lazyswipe");
        boolean showFlocker = !PackageUtils.isInstalled(context, "com.telmerex.flocker.global");
        boolean showHolaGame = !PackageUtils.isInstalled(context, "com.dormetix.holagames");

        if (showLazySwipe || showFlocker|| showHolaGame) {
            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            promotionLayout = factory.inflate(R.layout.ax, null);

            final List<Integer> showList = new ArrayList<Integer>();
            if (showLazySwipe) {
                showList.add(0);
            }
            if (showFlocker) {
                showList.add(1);
            }
            if (showHolaGame) {
                showList.add(2);
            }
            // The enclosing check guarantees at least one entry. Example: if only the second and
            // third packages are missing, showList is [1, 2] and nextInt(2) picks one of them.
            final Integer choice = showList.get(new Random().nextInt(showList.size()));

            ImageView icon = (ImageView)promotionLayout.findViewById(R.id.icon);
            TextView title = (TextView)promotionLayout.findViewById(R.id.em);
            TextView summary = (TextView)promotionLayout.findViewById(R.id.d0);

            // The event name carries the index, such as "innerapp1", and the click event reuses
            // it.
            StatsTracker.logEvent("boostfloat", "innerapp"+choice, "show");
            if (choice == 0) {
                icon.setImageResource(R.drawable.p0);
                title.setText(R.string.wx);
                summary.setText(R.string.ww);
            } else if (choice == 1) {
                icon.setImageResource(R.drawable.app_com_telmerex_flocker_global);
                title.setText(R.string.x4);
                summary.setText(R.string.x3);
            } else if (choice == 2) {
                icon.setImageResource(R.drawable.app_com_dormetix_holagames);
                title.setText(R.string.menu_donate);
                summary.setText(R.string.b7);
            }

            ((TextView)promotionLayout.findViewById(R.id.en)).setText(R.string.kx);

            LauncherUtils.setBackgroundKeepPadding(promotionLayout, buildBackground(context, true));

            ShapeDrawable cornerTerms = DrawableUtil.roundRectShape(0xFF00ACFF, ThemeResources.dipToPixels(context, 2), ThemeResources.dipToPixels(context, 1));
            Drawable selectTerms = new LayerDrawable(new Drawable[] {cornerTerms, new ColorDrawable(Color.parseColor("#32FFFFFF"))});
            StateListDrawable bgTerms = new StateListDrawable();
            bgTerms.addState(new int[] {android.R.attr.state_pressed}, selectTerms);
            bgTerms.addState(new int[0], cornerTerms);
            LauncherUtils.setBackgroundKeepPadding(promotionLayout.findViewById(R.id.en), bgTerms);

            promotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsTracker.logEvent("boostfloat", "innerapp"+choice, "click");
                    // Maps the same index back to the package that opens in the market.
                    String appPkg = null;
                    if (choice == 0) {
                        appPkg = "com.lazyswipe";
                    } else if (choice == 1) {
                        appPkg = "com.telmerex.flocker.global";
                    } else if (choice == 2) {
                        appPkg = "com.dormetix.holagames";
                    }
                    ExternalLinks.openMarketWithReferrer(context, appPkg, null);

                    release();
                }
            });
        }

        return promotionLayout;
    }

    private  BitmapLoader imageCache;
    /**
     * Refreshes the cached feed if needed, then gathers articles from categories whose isLocked
     * returns true. It shows at most three of them and returns null when there are none.
     */
    private View createNewsCard(final Context context) {
        SearchNewsView.refreshIfNeeded(context);
        List<NewsSection> feeds = SearchNewsView.loadCachedNews(context);
        List<FeedItem> items = new ArrayList<FeedItem>();
        for (NewsSection section: feeds) {
            Map<Category, List<FeedItem>> sectionMap = section.articlesByCategory;
            Set<Category> set = sectionMap.keySet();
            for (Category cat: set) {
                // Null categories are skipped, and only locked categories contribute articles.
                if (cat != null && cat.isLocked()) {
                    items.addAll(sectionMap.get(cat));
                }
            }
        }

        LinearLayout layout = null;
        if (!items.isEmpty()) {
            StatsTracker.logEvent("boostfloat", "news", "show");
            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) factory.inflate(R.layout.b2, null);

            // Built without a pressed state because the card itself has no click handler. Clicks
            // go to the child view set up below.
            LauncherUtils.setBackgroundKeepPadding(layout, buildBackground(context, false));

            View app = layout.findViewById(R.id.il);
            app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsTracker.logEvent("boostfloat", "news", "click");
                    // Stores a preference flag and then starts the launcher with flag 18 on the
                    // application context.
                    PreferenceHelper.putBoolean(context, "water_falls_abroad",
                            "pred_water_falls_abroad_force_display", true);
                    LauncherUtils.startLauncherWithFlag(context.getApplicationContext(),
                            Integer.valueOf(18));

                    release();
                }
            });

            // Example: five items give three news views with two 1-pixel dividers. One item gives
            // a single view and no divider.
            for (int i = 0; i < 3 && i < items.size(); i++) {
                if (i > 0) {
                    View div = new View(context);
                    div.setBackgroundColor(0xFFDADADA);
                    layout.addView(div, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                View view = createNewsItem(context, items.get(i));
                layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        return layout;
    }

    /**
     * Fills the title and author only when they are present. It loads the cover through the shared
     * image loader, and a click marks the article read, opens it and dismisses the float.
     */
    private View createNewsItem(final Context context, final FeedItem item) {
        LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout newsLayout = (LinearLayout) factory.inflate(R.layout.b1, null);

        if (item.title != null) {
            ((TextView)newsLayout.findViewById(R.id.em)).setText(item.title);
        }
        if (item.author != null) {
            ((TextView)newsLayout.findViewById(R.id.d0)).setText(item.author);
        }

        ImageView cover = (ImageView) newsLayout.findViewById(R.id.cz);
        // One loader is shared by all news items. release frees it and sets it to null, so the
        // next news card creates a new one.
        if (imageCache == null) {
            imageCache = ImageLoaders.create(context, "boostfloat", null);
        }
        if (TextUtils.isEmpty(item.picUrl)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            // The handler is passed so that loads completing later are delivered to handleMessage.
            // A freshly inflated view reports zero size, in which case no explicit size is set.
            IconLoadRequest request = new IconLoadRequest(cover, item.picUrl, handler, 1, AppListActivity.iconOptions, -1);
            if (cover.getWidth() != 0 && cover.getHeight() != 0) {
                request.setSize(cover.getWidth(), cover.getHeight());
                request.setAutoResize(false);
            }

            // When requestLoad returns a request, its bitmap is shown at once. Otherwise a
            // placeholder is shown until the handler receives a result.
            request = (IconLoadRequest) imageCache.requestLoad(request);
            if (request != null) {
                cover.setImageBitmap(request.bitmap);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                cover.setImageResource(R.drawable.p4);
            }
        }

        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsTracker.logEvent("boostfloat", "news", "click");
                ArticleReadTracker.markRead(context, item);
                FeedfallHelper.openArticle(context, item.openApk, item.deepUrl,
                        item.pageUrl, FeedfallHelper.isCollected(context, item.pageUrl), String.valueOf(item.title), true);

                release();
            }
        });

        return newsLayout;
    }

    /**
     * Full width, wrap-content height and a 3 dp bottom margin. A new instance is made for each
     * card.
     */
    private LinearLayout.LayoutParams cardLayoutParams(Context context) {
        LinearLayout.LayoutParams lpCard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ThemeResources.dipToPixels(context, 3);
        lpCard.bottomMargin = margin;

        return lpCard;
    }

    /**
     * A white rounded rectangle with a 2 dp corner radius. When clickable, a darker pressed state
     * is listed first, because StateListDrawable picks the first matching state.
     */
    private Drawable buildBackground(Context context, boolean clickable) {
        int radius = ThemeResources.dipToPixels(context, 2);
        Drawable norTerms = DrawableUtil.roundRect(0xFFFFFFFF, radius, 1);
        if (clickable) {
            Drawable preTerms = DrawableUtil.roundRect(0x55000000, radius, 1);
            StateListDrawable bgTerms = new StateListDrawable();
            bgTerms.addState(new int[] {android.R.attr.state_pressed}, preTerms);
            bgTerms.addState(new int[0], norTerms);

            norTerms = bgTerms;
        }

        return norTerms;
    }

    /**
     * Notifies the listener if it has not been collected, then frees the news image loader. It
     * does not destroy the ad; the tag Runnable does that.
     */
    final void release() {
        FloatListener listener = null;
        if (this.listener != null) {
            listener = this.listener.get();
        }
        if (listener != null) {
            listener.onDismiss();
        }
        ImageLoaders.release(imageCache);
        imageCache = null;
    }

    /**
     * Can be called repeatedly. After the first call ad is null and later calls do nothing.
     */
    final void destroyAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the manager. It
     * applies icon-load results and ignores every other message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof IconLoadRequest) {
                IconLoadRequest req = (IconLoadRequest) msg.obj;
                ((ImageView)req.getTargetView()).setImageBitmap(req.bitmap);
                ((ImageView)req.getTargetView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    };


}
