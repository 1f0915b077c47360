/*
 * Runs a full-screen dice game popup over an Activity through one shared instance. show and
 * showDice call tryShow. If the dice bitmaps are not loaded yet, tryShow starts loadData, which
 * loads them from disk, from a zip or by download, and then calls show or revealDice again. Once
 * the popup is shown, shouldShowAd picks one of two ad components, and a fresh AdRequest token is
 * stored in currentDialog. The components answer through onRewardReady or showTip, and
 * scheduleReveal then rolls the dice, updates the score and animates the header, rank panel and
 * button. The handler runs deferred work and message codes, and every delayed step checks that
 * rootLayout is still set, because onDismiss clears it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.ThemeWebviewActivity;
import com.norbelor.launcher.features.account.LoginActivity;
import com.norbelor.launcher.ui.view.scroll.NestedScrollView;
import com.norbelor.launcher.widget.guessulike.RankTitle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

/**
 * Only one instance exists per process, and getInstance creates it. The view fields below belong
 * to the popup currently shown and are reassigned by each tryShow.
 */
public class DicePopup {

    /**
     * Created by the first getInstance call and set back to null by destroyInstance.
     */
    private static DicePopup instance;
    /**
     * Number of times the dice popup has been opened, persisted under "vccount".
     */
    private static int visitCount = -1;
    /**
     * Set by tryShow and cleared in its dismiss listener. A non-null, showing popup makes tryShow
     * refuse to open a second one.
     */
    PopupWindow popup;
    RelativeLayout rootLayout;
    View diceView;
    /**
     * Touch-down position on the dice view, which initTouch compares with the touch-up position to
     * tell a tap from a drag.
     */
    float downX, downY;
    View headerView;
    ImageView avatarView;
    private TextView nameText, creditText, bonusText;
    TextView plusText;
    View bonusView;
    View rulesView;
    private TextView countdownText, statusText;
    /**
     * Assigned in the instance initializer block at the end of the class, which runs before the
     * constructor body, so it is already usable there. It carries deferred UI work and the
     * numbered messages handled in that block.
     */
    ContextHandler handler;
    /**
     * Account shown in the header, compared by refreshUser to detect a sign-in or account switch.
     */
    private AccountInfo lastAccount;
    /**
     * Uptime at which the popup opened; scheduleReveal waits until at least 3000 ms after this
     * moment before rolling.
     */
    private long popupShowTime;

    /**
     * Set by showCountdown and cleared by hideEvent; while false, scroll changes don't show
     * rulesView and message 7 ticks stop updating the countdown.
     */
    boolean hasEvent;
    /**
     * Created on the first pulseButton call and then reused, so removeCallbacks can find and
     * cancel the chain it reposts.
     */
    private Runnable pulseRunnable;
    /**
     * Dice bitmaps loaded by loadLocalCache. When it is null or marked recycled, the next tryShow
     * reloads it instead of showing.
     */
    DiceBitmapCache session;
    /**
     * Token for the ad request of the popup now shown. Ad callbacks carrying any other token, or
     * this one after cancelled is set, are ignored.
     */
    AdRequest currentDialog = null;

    private AdInboxCard primaryAds;
    private ThemePreloader secondaryAds;
    /**
     * Gift bitmaps loaded on a worker thread by fetchInBackground; released in the dismiss
     * listener.
     */
    GiftBitmaps resultCache;

    /** When true, rolls never come up as doubles. */
    private boolean lowRate = false;
    /**
     * Drawable that draws and animates the dice. It is kept across a reroll and rebuilt when its
     * source bitmaps were recycled.
     */
    Config diceGraphic;
    DicePagerAdapter rankController;
    DiceScoreTracker counter;
    /**
     * eventTtl is the event time left in ms as reported at fetchTime; message 7 derives the
     * current remainder as eventTtl - (now - fetchTime).
     */
    long fetchTime, eventTtl;
    private BitmapMemoryCache rankLoader;
    private BitmapLoader adHandle;

    private Random random = new Random(System.currentTimeMillis());
    /** Result of the last dice roll. */
    private Point diceResult = new Point();
    /**
     * The Activity passed to the first getInstance call. Later calls pass their own Activity only
     * to show paths, while this field stays the first one.
     */
    Activity activity;
    Vibrator vibrator;
    private SensorManager sensorManager;
    /**
     * Starts at -1 so that the first scroll-state callback always counts as a change.
     */
    int lastPageState = -1;
    /** While the popup shows, a sign-in or profile change shows the new user in it. */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only while a popup is shown (tryShow) and unregistered in its dismiss
            // listener.
            refreshCurrent();
        }
    };

    private DicePopup(Activity context) {
        activity = context;
        // Both ad components get the placement key "lucky2", the same key shouldShowAd reads from
        // the ad config, and a reference to this popup for their callbacks.
        primaryAds = new AdInboxCard(activity, "lucky2", this);
        secondaryAds = new ThemePreloader(activity, "lucky2", this);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        counter = new DiceScoreTracker(activity);
        rankLoader = new BitmapMemoryCache();
        adHandle = ImageLoaders.create(activity, AppPaths.imageCacheDir, null);
        // The app's own version code. The rules red mark shows until the rules are opened once
        // under this version.
        diceRuleVersion = ExternalLinks.getVersionCode(context, context.getPackageName());
    }

    /**
     * The Activity is used only when the instance is first built; later calls return the existing
     * instance unchanged.
     */
    public synchronized static DicePopup getInstance(Activity context) {
        if (instance == null) {
            instance = new DicePopup(context);
        }
        return instance;
    }

    /**
     * Setting the stored count to 0 restarts the free-show allowance that shouldShowAd checks
     * before applying ad rates.
     */
    public static void resetVisitCount(Context context) {
        visitCount = 0;
        CategoryStore2.putIntValue(context, "vccount", visitCount);
    }

    public synchronized void show(Activity context) {
        showDice(context, false);
    }

    /**
     * tryShow returns false while a popup or loading dialog is up, or after it starts loading. In
     * those cases no token is made and no ad is requested. A true result from shouldShowAd
     * preloads through the secondary component; false asks the primary component to show its ad.
     */
    public synchronized void showDice(Activity context, boolean reshow) {
        if (tryShow(context, reshow, true)) {
            DiceBitmapCache local = session;
            currentDialog = new AdRequest() {
                @Override
                public void onShown(Dialog dialog) {
                }
            };
            if (shouldShowAd(context))
                secondaryAds.preload(context, currentDialog);
            else
                primaryAds.showAd(context, currentDialog);
        }
    }

    /**
     * uncovered true shows the dice drawable, false removes it (the revealDice path). The return
     * value is true only when a new popup was actually shown.
     */
    private boolean tryShow(final Activity context, boolean reshow, boolean uncovered) {
        if (popup != null && popup.isShowing()
                || loadingDialog != null && loadingDialog.isShowing()) {
            return false;
        }

        if (session == null || session.isMarkedRecycled()) {
            session = null;
            // Returning false here relies on loadData calling show or revealDice again once the
            // bitmaps are ready, unless the user cancelled the progress dialog.
            loadData(context, uncovered);
            return false;
        }
        // Starts loading gift bitmaps on a worker thread, unless resultCache holds a cache not yet
        // marked loaded; true allows a download if none is found on disk.
        fetchInBackground(true);

        if (reshow) {
            StatsTracker.track("dice", "click", "refresh");
        }

        final DiceBitmapCache local = session;
        // Stamp read by scheduleReveal to keep the roll at least 3000 ms after this point.
        popupShowTime = SystemClock.uptimeMillis();

        LayoutInflater inflater = LayoutInflater.from(context);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.di, null);
        // The popup covers the whole window with clipping disabled, so the system-bar insets from
        // AppFlags are applied as padding to keep content clear of the bars.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), AppFlags.topInset, rootLayout.getPaddingRight(), AppFlags.bottomInset);
        if (uncovered) {
            // The existing drawable is reused only on a reshow whose source is present and, if it
            // is a DiceBitmapCache, not marked recycled; in every other case a new one is built on
            // the current session.
            if (diceGraphic == null || !reshow || diceGraphic.getSource() == null
                    || diceGraphic.getSource() instanceof DiceBitmapCache
                    && ((DiceBitmapCache) diceGraphic.getSource()).isMarkedRecycled()) {
                diceGraphic = new Config(context, local);
            } else {
                diceGraphic.restart();
            }
        } else if (diceGraphic != null) {
            diceGraphic.release();
            diceGraphic = null;
        }
        diceView = rootLayout.findViewById(R.id.qv);
        diceView.setBackgroundDrawable(diceGraphic);
        // Clears the tap and drag flags so a new popup starts without a pending reroll.
        initTouch();

        headerView = rootLayout.findViewById(R.id.qw);
        // Divider under the header: a 1 px line with alpha 0x40, which is 64 out of 255.
        final Paint borderPaint = new Paint();
        borderPaint.setColor(0x40D8D8D8);
        borderPaint.setStrokeWidth(1);
        headerView.setBackgroundDrawable(new BaseDrawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                canvas.drawLine(b.left + headerView.getPaddingLeft(), b.bottom - 1,
                        b.right - headerView.getPaddingRight(), b.bottom - 1, borderPaint);
            }

            @Override
            public void setAlpha(int alpha) {
                // Maps drawable alpha 0..255 to paint alpha 0..64, keeping the line faint; for
                // example alpha 128 gives 32. onScrolled drives this to fade the divider as the
                // panel scrolls up.
                borderPaint.setAlpha((int) ((alpha * 1.0f / 255) * 64));
                invalidateSelf();
            }
        });
        avatarView = (ImageView) headerView.findViewById(R.id.cb);
        nameText = (TextView) headerView.findViewById(R.id.cg);
        creditText = (TextView) headerView.findViewById(R.id.r2);
        bonusText = (TextView) headerView.findViewById(R.id.r1);
        plusText = (TextView) headerView.findViewById(R.id.r4);
        bonusView = headerView.findViewById(R.id.r3);
        lastAccount = AccountInfo.getAccount(activity);
        showUser(lastAccount);
        // The tracker reports changes as message 5, which refreshes the score texts and reloads
        // the rank list.
        counter.setHandler(handler, 5);

        // The header stays invisible until fadeInHeader runs after the roll; it is removed
        // entirely when ranking is off.
        hideHeader(0);
        if (!AccountHelper.isRankEnabled(activity)) {
            headerView.setVisibility(View.GONE);
        }

        setupScrollViews();
        rulesView = rootLayout.findViewById(R.id.r7);
        countdownText = (TextView) rulesView.findViewById(R.id.r9);
        statusText = (TextView) rulesView.findViewById(R.id.r8);

        View ruleMark = rootLayout.findViewById(R.id.qz);
        ruleMark.setBackgroundDrawable(new ShadowDrawable(0xFFFF3939, 0));
        int clickRuleVersion = PreferenceHelper.getInt2(activity, "pref_dice_rule_click_version", 0);
        // The red mark stays visible while the stored clicked version differs from the current
        // version code.
        ruleMark.setVisibility(clickRuleVersion == diceRuleVersion ? View.INVISIBLE : View.VISIBLE);
        rootLayout.findViewById(R.id.qx).setVisibility(View.GONE);
        ImageView closeBtn = (ImageView) rootLayout.findViewById(R.id.rb);
        ShadowDrawable d = new ShadowDrawable(0xFFFFE017, 0);
        d.setStroke(0xFFFFE017, ThemeResources.dipToPixels(activity, 1), 0, 0);
        closeBtn.setBackgroundDrawable(d);

        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Setting cancelled makes a late onRewardReady run its dismiss action at once
                    // and return false.
                    if (currentDialog != null)
                        currentDialog.cancelled = true;
                    // A close through back counts as a cancel: closePopup(false) marks the bitmaps
                    // recycled, so the next show reloads them.
                    return closePopup(false, local);
                }
                return false;
            }
        });

        // The popup covers the window. It is focusable, so the back key
        // reaches rootLayout's key listener.
        popup = new PopupWindow(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setAnimationStyle(R.style.ch);
        // On dismiss it unregisters the sensor and receiver, runs the action the ad component
        // left, and clears the token and views so delayed runnables see rootLayout as null and
        // stop.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Launcher)
                    ((Launcher) context).removePopup(popup);

                unregisterSensor();
                activity.unregisterReceiver(accountReceiver);
                if (onDismissAction != null)
                    onDismissAction.run();

                // Bitmap release is posted through the handler instead of run inline, so it
                // happens on a later turn of the handler's queue.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (local != null)
                            local.releaseBitmaps();
                        if (resultCache != null)
                            resultCache.recycle();
                    }
                });
                currentDialog = null;
                onDismissAction = null;
                // Every delayed runnable in this class checks rootLayout, so nulling it here
                // cancels animations, pulses and reveals still queued.
                rootLayout = null;
                popup = null;
            }
        });
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks after the dice stopped count. A tap on a die or a drag rerolls by
                // closing with stopRefresh true (keeping the bitmaps) and reshowing; any other tap
                // closes as a cancel.
                if (v == diceView && diceGraphic != null && diceGraphic.isStopped()) {
                    // The touch listener returns false, so it sees ACTION_UP and sets these flags
                    // before the click is performed.
                    if (tapped || dragged) {
                        closePopup(true, local);
                        showDice(context, true);
                    } else {
                        if (currentDialog != null) {
                            currentDialog.cancelled = true;
                        }
                        closePopup(false, local);
                    }
                } else if (v.getId() == R.id.rb) {
                    // The rb button rerolls in the same way as tapping a die.
                    closePopup(true, local);
                    showDice(context, true);
                } else if (v == headerView || v.getId() == R.id.r6) {
                    // The header and the rank title both scroll the panel up to the rank list.
                    scrollToBottom(true);
                } else if (v == avatarView) {
                    LoginActivity.startLoginWithStat(activity, "dice avatar");
                } else if (v == rulesView || v.getId() == R.id.qx) {
                    // The first rules click under a new version code stores it and hides the red
                    // mark for good.
                    int clickRuleVersion = PreferenceHelper.getInt2(activity, "pref_dice_rule_click_version", 0);
                    if (clickRuleVersion != diceRuleVersion) {
                        PreferenceHelper.putInt(activity, "pref_dice_rule_click_version", diceRuleVersion);
                        rootLayout.findViewById(R.id.qz).setVisibility(View.INVISIBLE);
                    }
                    ThemeWebviewActivity.start(activity, "http://static.example/h5/dice/index.html", true);
                } else if (v.getId() == R.id.fr) {
                    ExternalLinks.openInBrowser(activity, "http://links.example/app-promo?pid=partner_int&c=role");
                }
            }
        };
        avatarView.setOnClickListener(actionListener);
        diceView.setOnClickListener(actionListener);
        rootLayout.findViewById(R.id.rb).setOnClickListener(actionListener);
        rootLayout.findViewById(R.id.r6).setOnClickListener(actionListener);
        headerView.setOnClickListener(actionListener);
        rulesView.setOnClickListener(actionListener);
        rootLayout.findViewById(R.id.qx).setOnClickListener(actionListener);

        // Disabling clipping lets the popup extend under the system bars; the padding set earlier
        // keeps content out from under them.
        popup.setClippingEnabled(false);
        LauncherUtils.showPopupAtLocation(popup, activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // One register per show, matched by the unregister in the dismiss listener.
        activity.registerReceiver(accountReceiver, new IntentFilter(AccountHelper.ACTION_ACCOUNT_CHANGED));
        rootLayout.findViewById(R.id.fr).setVisibility(View.GONE);
        if (context instanceof Launcher) {
            ((Launcher) context).addPopup(popup);
        }
        return true;
    }

    /**
     * Opens the popup without the dice drawable (uncovered false), replacing any popup already
     * shown, which is closed as a cancel. The score resets, the button, header and rank panel
     * appear at once, the panel is scrolled to the rank list, and shake detection starts after 500
     * ms.
     */
    public void revealDice(Activity context) {
        dismissIfShowing();
        if (tryShow(context, false, false)) {
            counter.reset();
            refreshScore();
            rootLayout.findViewById(R.id.rb).setVisibility(View.VISIBLE);
            animateSlideIn(rootLayout.findViewById(R.id.rb), 0.5f, 300, 300);
            fadeInHeader(300, null);
            revealPanel();
            scrollToBottom(false);
            updateRank(true);
            animateSlideIn(rootLayout.findViewById(R.id.r_), 0.5f, 300, 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerSensor();
                }
            }, 500);
        }
    }

    public boolean dismissIfShowing() {
        if (popup != null && popup.isShowing()) {
            return closePopup(false, session);
        }
        return false;
    }

    /**
     * stopRefresh true is the reroll path and keeps the bitmaps; false is a user cancel, which
     * records a stat and marks the session recycled. Returns true only when a popup existed to
     * dismiss.
     */
    private boolean closePopup(boolean stopRefresh, DiceBitmapCache local) {
        if (!stopRefresh) {
            StatsTracker.track("dice", "click", "cancel");
        }
        if (!stopRefresh && local != null) {
            local.markRecycled();
        }
        if (!stopRefresh && resultCache != null) {
            resultCache.markLoaded();
        }

        if (popup != null) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    public synchronized static void dismissCurrent() {
        if (instance != null) {
            instance.dismissIfShowing();
        }
    }

    /**
     * Releases the ad components, image loader and rank cache and stops the sensor; the next
     * getInstance builds a fresh instance.
     */
    public synchronized static void destroyInstance() {
        if (instance != null) {
            instance.releaseResources();
        }
        instance = null;
    }

    private void releaseResources() {
        if (primaryAds != null) {
            primaryAds.clearCurrentAd();
        }
        if (secondaryAds != null) {
            secondaryAds.release();
        }
        if (adHandle != null) {
            ImageLoaders.release(adHandle);
        }
        if (rankLoader != null) {
            rankLoader.clear(true);
        }
        unregisterSensor();
    }

    int touchSlop;
    boolean dragged = false, tapped = false;

    /**
     * touchSlop is read once and kept. A tap needs the up point within the slop of the down point
     * on both axes and both points inside the same die rect. With slop 24, down (100,100) and up
     * (110,95) give dx 10 and dy 5, so the die rects are checked. Any larger move counts as a
     * drag. The listener always returns false, so the click still fires.
     */
    private void initTouch() {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }
        dragged = false;
        tapped = false;
        diceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (diceGraphic != null && diceGraphic.getDiceBounds() != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        int dx = (int) Math.abs(event.getX() - downX);
                        int dy = (int) Math.abs(event.getY() - downY);
                        if (dx <= touchSlop && dy <= touchSlop) {
                            for (RectF r : diceGraphic.getDiceBounds()) {
                                if (r.contains(downX, downY) && r.contains(event.getX(), event.getY())) {
                                    tapped = true;
                                    return false;
                                }
                            }
                        } else {
                            dragged = true;
                        }
                    }
                }
                return false;
            }
        });
    }

    int diceRuleVersion;

    /**
     * Every call increments the visit count and stores it; -1 means it has not been read from
     * storage yet. While the count is at or below the free show count (default 1) the result is
     * true. After that, with ranking on, the result is true when nextInt(100) exceeds the "ad"
     * rate: for the default 52 that is values 53..99, 47 of 100. With ranking off, the result is
     * true when nextInt(total) is below the "ct" rate, and lowRate is recomputed.
     */
    private boolean shouldShowAd(Context context) {
        final int DEFAULT_MAX = 52;

        boolean showAd = true;
        if (visitCount < 0) {
            visitCount = CategoryStore2.getIntValue(context, "vccount", 0);
        }
        visitCount++;
        CategoryStore2.putIntValue(context, "vccount", visitCount);
        long delayCount = ConfigManager.getInstance(context).getOrCreateAdConfig(context).getFreeShowCount("lucky2", 1L);
        if (visitCount > delayCount) {
            if (AccountHelper.isRankEnabled(activity)) {
                Map<String, Integer> map = ConfigManager.getAdConfig(activity).getLoggedInRates("lucky2");
                int max = DEFAULT_MAX;
                if (map != null && map.containsKey("ad")) {
                    // The mapped Integer is unboxed here; the containsKey check above only guards
                    // against a missing key.
                    max = map.get("ad");
                }
                showAd = random.nextInt(100) > max;
            } else {
                Map<String, Integer> actualRates = ConfigManager.getInstance(context).getOrCreateAdConfig(context).getRates("lucky2");
                // Fallback rates used when the config has none; total still comes from
                // getRateTotal.
                if (actualRates == null || actualRates.size() == 0) {
                    actualRates = new HashMap<>();
                    actualRates.put("ad", 52);
                    actualRates.put("ct", 48);
                }

                int total = ConfigManager.getInstance(context).getOrCreateAdConfig(context).getRateTotal("lucky2");
                int max = DEFAULT_MAX;
                if (actualRates.containsKey("ct"))
                    max = actualRates.get("ct");

                // Integer division: with total 100, ct 11 gives 9 and sets lowRate, while ct 12
                // gives 8 and clears it. lowRate is only changed in this branch, so other calls
                // leave the previous value.
                lowRate = total/max >= 9;
                if (random.nextInt(total) >= max)
                    showAd = false;
            }
        }
        return showAd;
    }

    Runnable onDismissAction;

    /**
     * Entry point for the ad components. A stale or cancelled token runs onDismiss at once and
     * returns false. Otherwise onDismiss is kept for the popup's dismissal, the view is added to
     * container gl 750 ms after the roll, and slideIn picks the roll kind in rollDice.
     */
    public boolean onRewardReady(AdRequest d, Runnable onDismiss, final View view, final int slideIn, final boolean useScaleIn) {
        if (d == currentDialog && d != null && !d.cancelled) {
            onDismissAction = onDismiss;
            scheduleReveal(d, view != null ? new Runnable() {
                @Override
                public void run() {
                    if (rootLayout != null && rootLayout.findViewById(R.id.gl) != null) {
                        ((ViewGroup) rootLayout.findViewById(R.id.gl)).addView(view);
                        if (useScaleIn) {
                            animateScaleIn(view, 0.5f, 300, 0);
                        } else {
                            animateSlideIn(view, 0.5f, 500, 0);
                        }
                    }
                }
            } : null, view, slideIn);
        } else {
            if (onDismiss != null) {
                onDismiss.run();
            }
            return false;
        }
        return true;
    }

    /**
     * Fallback when there is no ad content: a gift text box one third of the popup's measured
     * height tall, revealed with roll kind 0, which never gives doubles.
     */
    public boolean showTip(AdRequest d, boolean shouldDismiss) {
        if (d != currentDialog || rootLayout == null)
            return false;
        TextView giftBox = new TextView(activity);
        giftBox.setText(R.string.a49);
        giftBox.setTextSize(29);
        giftBox.setTextColor(0xFFFEFEFE);
        giftBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        giftBox.setGravity(Gravity.TOP);
        giftBox.setPadding(0, 0, 0, ThemeResources.dipToPixels(activity, 20));
        giftBox.setLayoutParams(new LinearLayout.LayoutParams(ThemeResources.dipToPixels(activity, 280), rootLayout.getMeasuredHeight() / 3));
        final View box = new GiftBoxHelper(giftBox, 0, this).getView();
        scheduleReveal(d, new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    ((ViewGroup) rootLayout.findViewById(R.id.gl)).addView(box);
                    animateSlideIn(box, 0.5f, 500, 0);
                }
            }
        }, box, 0);
        return true;
    }

    /**
     * Fades the view in while it rises from t times the parent's height below its place; with t
     * 0.5 it starts half a parent height lower. setFillBefore keeps the first frame applied during
     * the start offset, so the view does not flash before its animation starts.
     */
    private void animateSlideIn(View view, float t, long duration, long startOffset) {
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        as.addAnimation(alpha);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, t, Animation.RELATIVE_TO_SELF, 0);
        as.addAnimation(slide);
        as.setDuration(duration);
        as.setFillBefore(true);
        as.setStartOffset(startOffset);
        view.setAnimation(as);
    }

    /**
     * Grows the view from zero size about its horizontal centre and vertical pivot t, with an
     * overshoot of 2.5 past full size before settling.
     */
    final void animateScaleIn(View view, float t, long duration, long startOffset) {
        AnimationSet as = new AnimationSet(true);

        Animation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, t);
        as.addAnimation(scale);
        as.setDuration(duration);
        as.setInterpolator(new OvershootInterpolator(2.5f));
        as.setFillBefore(true);
        as.setStartOffset(startOffset);
        view.setAnimation(as);
    }

    /**
     * Sets the roll listener at once, but rolls only after the 3000 ms minimum. Opened at uptime
     * 10000 and called at 11200, the delay is 3000 - 1200 = 1800 ms; called after 13000, it is 0.
     * The delayed task checks the token again, since the popup may have closed or been replaced.
     */
    private void scheduleReveal(final AdRequest d, final Runnable onReady, final View view, final int slideInProposal) {
        if (d != currentDialog || diceGraphic == null) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (d != currentDialog || diceGraphic == null || rootLayout == null)
                    return;
                // The layout weights must be set before the roll so the dice land in the final
                // dice area.
                adjustWeights((LinearLayout) rootLayout.findViewById(R.id.nz), view);
                adjustScrollHeight();
                rollDice(diceGraphic, slideInProposal);
            }
        }, Math.max(3000L - SystemClock.uptimeMillis() + popupShowTime, 0));
        // Called with the dice values once the roll is done.
        diceGraphic.setOnRollListener(new ScoreCallback() {
            @Override
            public void onRolled(final int... sort) {
                Runnable boxCallback = null;
                if (sort != null && sort.length >= 2) {
                    counter.addScore(sort[0] + sort[1]);
                    refreshScore();
                    boxCallback = new Runnable() {
                        @Override
                        public void run() {
                            showRewardBadge(sort[0] + sort[1]);
                        }
                    };
                }
                if (onReady != null)
                    handler.postDelayed(onReady, 750);
                fadeInHeader(300, boxCallback);
                revealPanel();
                slideInRank(300);
                pulseButton(300, 1200);
                // Shake detection restarts 500 ms after the roll, and only if this roll's popup is
                // still current.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (d == currentDialog && rootLayout != null)
                            registerSensor();
                        Analytics.report(App.getInstance(), "E0");
                    }
                }, 500);
            }
        });
    }

    /**
     * Kind 2 gives equal dice with a value from 1 to 3, and kind 1 equal dice with a value from 4
     * to 6. Any other kind, or lowRate, takes the loop, which redraws until the values differ (on
     * average 1.2 draws), so doubles never come from it.
     */
    private void rollDice(Config diceGraphic, int slideInProposal) {
        boolean rolled = false;
        if (!lowRate) {
            if (slideInProposal == 2) {
                diceResult.x = random.nextInt(3) + 1;
                diceResult.y = diceResult.x;
                rolled = true;
            } else if (slideInProposal == 1) {
                diceResult.x = random.nextInt(3) + 4;
                diceResult.y = diceResult.x;
                rolled = true;
            }
        }

        if (!rolled) {
            do {
                diceResult.x = random.nextInt(6) + 1;
                diceResult.y = random.nextInt(6) + 1;
            } while (diceResult.x == diceResult.y);
        }
        diceGraphic.setResult(diceResult.x, diceResult.y);
    }

    /**
     * nz holds the dice area (child 0) and the panel (child 1), and their weights split the
     * height. Without content the split is 6:4 with the dice centred at 0.8. With content the dice
     * area gets its dice height plus two thirds of the height left after content, dice and 18 dp.
     * Example at 1 dp = 1 px: root 1000, no padding, header 100, so compensated height is 842;
     * content 300 and dice 100 give (842-300-100-18)*2/3+100 = 382.7, so the weight is 382.7/842 =
     * 0.45.
     */
    private void adjustWeights(LinearLayout nz, final View fill) {
        if (diceGraphic == null || rootLayout == null) {
            return;
        }
        if (fill == null) {
            diceGraphic.setCenterRatio(0.8f);
            ((LinearLayout.LayoutParams) nz.getChildAt(0).getLayoutParams()).weight = 6;
            ((LinearLayout.LayoutParams) nz.getChildAt(1).getLayoutParams()).weight = 4;
        } else {
            int extraPadding = ThemeResources.dipToPixels(activity, 58);
            // A header that is not GONE but has no height yet is measured at the root's width so
            // the formula has a real value.
            int headerHeight = headerView.getVisibility() == LinearLayout.GONE ? 0 : headerView.getHeight();
            if (headerHeight <= 0 && headerView.getVisibility() != LinearLayout.GONE) /** Measure the header if it has not been laid out yet. **/ {
                headerView.measure(MeasureSpec.makeMeasureSpec(rootLayout.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                headerHeight = headerView.getMeasuredHeight();
            }
            int sliderExcessHeight = AccountHelper.isRankEnabled(activity) ? 0 : extraPadding;
            int compensatedHeight = rootLayout.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom() - headerHeight - ThemeResources.dipToPixels(activity, 58);
            /** Find the height of the content view. */
            int inboxHeight = fill.getMeasuredHeight();
            if (inboxHeight <= 0) {
                inboxHeight = fill.getHeight();
            }
            if (inboxHeight <= 0 && fill.getLayoutParams() != null && fill.getLayoutParams().height > 0
                    && fill.getLayoutParams().height < rootLayout.getMeasuredHeight()) {
                inboxHeight = fill.getLayoutParams().height;
            }
            if (inboxHeight <= 0) /** Measure the content view if no height is known yet. **/ {
                fill.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                fill.measure(MeasureSpec.makeMeasureSpec(rootLayout.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                inboxHeight = fill.getMeasuredHeight();
            }
            float actualSliderWeight = ((compensatedHeight - inboxHeight - diceGraphic.getDiceSize() - ThemeResources.dipToPixels(activity,18)) * 2f/3 + diceGraphic.getDiceSize())
                    / (compensatedHeight + sliderExcessHeight);
            // Continuing the example: min is 842*0.45+2*100 = 582.7, max is 100+842+58 = 1000,
            // giving a centre ratio of 0.58.
            float minSliderTop = (sliderExcessHeight + compensatedHeight) * actualSliderWeight + 2 * headerHeight;
            float maxSliderTop = headerHeight + compensatedHeight + ThemeResources.dipToPixels(activity, 58);
            diceGraphic.setCenterRatio(minSliderTop / maxSliderTop);
            ((LinearLayout.LayoutParams) nz.getChildAt(0).getLayoutParams()).weight = actualSliderWeight;
            ((LinearLayout.LayoutParams) nz.getChildAt(1).getLayoutParams()).weight = 1 - actualSliderWeight;
        }
    }

    /**
     * The scroll view r5 holds a spacer (child 0) over the dice and the rank panel (child 1). Both
     * the spacer height and the panel's top margin are set to the same compensated height, so the
     * panel starts just below the dice area. Layout is requested only when either value changed.
     */
    final void adjustScrollHeight() {
        if (rootLayout != null) {
            NestedScrollView rankList = (NestedScrollView) rootLayout.findViewById(R.id.r5);
            if (!AccountHelper.isRankEnabled(activity)) {
                rankList.getChildAt(1).setVisibility(View.GONE);
            } else {
                rankList.getChildAt(1).setVisibility(View.VISIBLE);
                int headerHeight = headerView.getVisibility() == LinearLayout.GONE ? 0 : headerView.getMeasuredHeight();
                if (headerHeight <= 0 && headerView.getVisibility() != LinearLayout.GONE) /** Measure the header if it has not been measured yet. **/ {
                    headerView.measure(MeasureSpec.makeMeasureSpec(rootLayout.getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    headerHeight = headerView.getMeasuredHeight();
                }
                int compensatedHeight = rootLayout.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom() - headerHeight - ThemeResources.dipToPixels(activity, 58);
                int delta = 0;
                if (rankList.getChildAt(0).getLayoutParams().height != compensatedHeight) {
                    rankList.getChildAt(0).getLayoutParams().height = compensatedHeight;
                    delta++;
                }
                if (((ViewGroup.MarginLayoutParams) rankList.getChildAt(1).getLayoutParams()).topMargin != compensatedHeight) {
                    ((ViewGroup.MarginLayoutParams) rankList.getChildAt(1).getLayoutParams()).topMargin = compensatedHeight;
                    delta++;
                }
                if (delta > 0) {
                    rankList.requestLayout();
                }
            }
        }
    }

    /**
     * Shows a cancellable progress dialog, then loads on a new thread. A cancel only sets
     * loadingCancelled, so loading still finishes but nothing is shown. session is assigned on
     * that worker thread.
     */
    private void loadData(final Context context, final boolean uncovered) {
        if (session == null) {
            loadingDialog = DialogUtils.showProgress(context, context.getString(R.string.lb), false, true);
            loadingCancelled = false;
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadingCancelled = true;
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }
        new Thread() {
            @Override
            public void run() {
                boolean ok = loadLocalCache(context);
                // The loaded directory comes first, then the zip; only when both fail is the
                // network tried.
                if (ok || unzipAndLoad(context)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.dismiss(loadingDialog);
                            if (!loadingCancelled) {
                                if (uncovered) {
                                    show(activity);
                                } else {
                                    revealDice(activity);
                                }
                            }
                        }
                    });
                } else {
                    requestConnection(context);
                }
            }
        }.start();
    }

    ProgressDialog2 loadingDialog = null;
    boolean loadingCancelled = false;

    /**
     * A directory that fails to load is deleted so the next attempt unzips again; a successful
     * load deletes the zip.
     */
    private boolean loadLocalCache(Context context) {
        boolean ok;
        File diceDir = new File(DiceResourceProvider.getDiceDirPath());
        if (diceDir.exists()) {
            try {
                session = new DiceBitmapCache(context, diceDir);
                ok = true;
                FileUtils2.delete(new File(DiceResourceProvider.getZipPath())); // The zip is no longer needed once loaded.
            } catch (Exception ex) {
                ok = false;
                FileUtils2.delete(diceDir);
            }
        } else {
            ok = false;
        }
        return ok;
    }

    private boolean unzipAndLoad(Context context) {
        boolean ok;
        File zipped = new File(DiceResourceProvider.getZipPath());
        // The directory is cleared before unzipping so no files from an earlier extraction mix in.
        // Any failure removes both the directory and the zip, so the next attempt downloads.
        FileUtils2.delete(new File(DiceResourceProvider.getDiceDirPath()));
        if (zipped.exists()) {
            try {
                FileUtils3.unzip(zipped.getAbsolutePath(), DiceResourceProvider.getDiceDirPath());
                ok = loadLocalCache(context);
                if (!ok) {
                    FileUtils2.delete(new File(DiceResourceProvider.getDiceDirPath()));
                    FileUtils2.delete(zipped);
                }
            } catch (IOException ex) {
                ok = false;
                FileUtils2.delete(new File(DiceResourceProvider.getDiceDirPath()));
                FileUtils2.delete(zipped);
            }
        } else {
            ok = false;
        }
        return ok;
    }

    /**
     * With no network, message 3 closes the dialog with a toast. Otherwise the old zip is deleted
     * and the download started; handleMessage cases 1 and 2 then unzip and show or report the
     * failure.
     */
    final void requestConnection(final Context context) {
        if (!NetworkUtils3.isConnected(context)) {
            handler.sendEmptyMessage(3);
        } else {
            FileUtils2.delete(new File(DiceResourceProvider.getZipPath()));
            DiceDownloader.download(context, 3, handler, 1, 2);
        }
    }

    /**
     * Reacts to a strong shake: any axis beyond 19 m/s², about twice gravity. It is skipped while
     * the Launcher is busy or the Activity is finishing.
     */
    private SensorEventListener shakeListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (activity instanceof Launcher && ((Launcher) activity).isBusy())
                return;

            if (activity.isFinishing())
                return;

            float[] range = event.values;
            float x = range[SensorManager.DATA_X];
            float y = range[SensorManager.DATA_Y];
            float z = range[SensorManager.DATA_Z];
            if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
                vibrator.vibrate(100);
                Message msg = new Message();
                msg.what = 4;
                // The session is passed along so message 4 closes the popup with those bitmaps as
                // a reroll and opens a new one.
                msg.obj = session;
                handler.sendMessage(msg);
                // Unregistering right away means one shake gives one reroll; the next roll
                // registers the sensor again after 500 ms.
                unregisterSensor();
            }
        }
    };

    /**
     * Exceptions are swallowed, so a missing sensor leaves the popup without shake rerolls.
     */
    final void registerSensor() {
        try {
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception ex) {
        }
    }

    final void unregisterSensor() {
        try {
            sensorManager.unregisterListener(shakeListener);
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the month score and rank. The rank shows "- -" when it is zero or the user has no
     * rank, and a down-arrow drawable appears when the rank change is negative.
     */
    final void refreshScore() {
        creditText.setText(Long.toString(counter.getMonthScore()));
        bonusText.setText(counter.getMonthSort() != 0 && AccountHelper.hasRank() ? Long.toString(counter.getMonthSort()) : "- -");
        bonusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mr, 0, counter.getSortChange() < 0 ? R.drawable.mq : 0, 0);
        rankController.updateCountdown(counter.getMonthScore(), counter.getMonthSort());
    }

    private void hideHeader(int duration) {
        if (headerView != null) {
            headerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Signed-in users get their name and an avatar loaded on a new thread; otherwise a placeholder
     * name and no image. The score texts are set directly here, without refreshScore's "- -" rule.
     */
    private void showUser(final AccountInfo user) {
        if (user.hasHolaUid()) {
            nameText.setText(user.getName(activity));
            new Thread() {
                @Override
                public void run() {
                    AccountHelper.loadAvatar(activity, user, avatarView);
                }
            }.start();
        } else {
            nameText.setText(R.string.mf);
            avatarView.setImageBitmap(null);
        }
        creditText.setText(Long.toString(counter.getMonthScore()));
        bonusText.setText(Long.toString(counter.getMonthSort()));
    }

    /**
     * Does nothing when ranking is off, and then onComplete never runs, so no reward badge appears
     * in that case.
     */
    private void fadeInHeader(int duration, final Runnable onComplete) {
        if (headerView != null && AccountHelper.isRankEnabled(activity)) {
            AlphaAnimation a = new AlphaAnimation(0, 1);
            a.setDuration(duration);
            if (onComplete != null) {
                a.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onComplete.run();
                    }
                });
            }
            headerView.setVisibility(View.VISIBLE);
            headerView.startAnimation(a);
        }
    }

    /**
     * Pops the rb button in after delay (only when ranking is on), then wobbles it every 4000 ms
     * while the popup lives. Removing the callbacks before reposting keeps a repeat call from
     * starting a second chain.
     */
    private void pulseButton(final int duration, int delay) {
        if (rootLayout != null) {
            int timeout = AccountHelper.isRankEnabled(activity) ? delay : 0;

            final View btn = rootLayout.findViewById(R.id.rb);
            Animation a = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setInterpolator(new OvershootInterpolator2(1.2f));
            a.setDuration(duration);
            a.setStartOffset(timeout);
            a.setFillBefore(true);
            btn.setVisibility(View.VISIBLE);
            btn.startAnimation(a);

            if (pulseRunnable == null) {
                pulseRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (rootLayout != null) {
                            final View btn = rootLayout.findViewById(R.id.rb);
                            Animation a = new ScaleAnimation(0, 1, 0, 1,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a.setInterpolator(new Interpolator() {
                                @Override
                                public float getInterpolation(float input) {
                                    // An ease-out curve 1-(1-input)^2 drives 1+0.2*sin(3π·x): it
                                    // starts at 1, peaks at 1.2 when x is 1/6, dips to 0.8 at x
                                    // 1/2 and ends at 1, so the button swells and shrinks around
                                    // full size.
                                    float scaled = 1 - input;
                                    scaled = 1 - scaled * scaled;
                                    return (float) (1 + 0.2f * Math.sin(3 * Math.PI * scaled));
                                }
                            });
                            a.setDuration(duration * 2);
                            a.setFillBefore(true);
                            btn.startAnimation(a);
                            // Reposts itself until the popup is gone; rootLayout null ends the
                            // chain.
                            handler.postDelayed(this, 4000);
                        }
                    }
                };
            } else {
                handler.removeCallbacks(pulseRunnable);
            }
            handler.postDelayed(pulseRunnable, 4000);
        }
    }

    /**
     * Positive sums get a "+" prefix. The text pops in after 200 ms and the bonus view at once,
     * both scaling from a pivot below their bottom edge; both fade out from 3000 ms over 500 ms
     * and are then set invisible.
     */
    private void showRewardBadge(int sort) {
        if (sort > 0) {
            plusText.setText("+" + sort);
        } else {
            plusText.setText(Integer.toString(sort));
        }
        plusText.setVisibility(View.VISIBLE);
        bonusView.setVisibility(View.VISIBLE);

        final long animationDuration = 500;
        final long delay = 200;
        AnimationSet scaleGroup = new AnimationSet(false);
        ScaleAnimation a = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);
        a.setInterpolator(new OvershootInterpolator2(1.2f));
        a.setDuration(animationDuration - 125);
        a.setStartOffset(delay);
        a.setFillBefore(true);
        scaleGroup.addAnimation(a);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(animationDuration);
        alpha.setStartOffset(3000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                plusText.setVisibility(View.INVISIBLE);
            }
        });
        scaleGroup.addAnimation(alpha);
        plusText.startAnimation(scaleGroup);

        scaleGroup = new AnimationSet(false);
        a = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);
        a.setInterpolator(new OvershootInterpolator2(1.2f));
        a.setDuration(animationDuration - 125);
        a.setFillBefore(true);
        scaleGroup.addAnimation(a);
        alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(animationDuration);
        alpha.setStartOffset(3000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bonusView.setVisibility(View.INVISIBLE);
            }
        });
        scaleGroup.addAnimation(alpha);
        bonusView.startAnimation(scaleGroup);
    }

    /**
     * Builds the rank pager controller over the scroll view and wires touch forwarding, snapping
     * and fades.
     */
    private void setupScrollViews() {
        final NestedScrollView rankScrollView = (NestedScrollView) rootLayout.findViewById(R.id.r5);
        final ViewPager rankList = (ViewPager) rootLayout.findViewById(R.id.r_);
        rankController = new DicePagerAdapter(rankScrollView, rankList, rankLoader, adHandle, counter, this);
        final RankTitle rankTitle = (RankTitle) rootLayout.findViewById(R.id.r6);
        rankController.setRankTitle(rankTitle);
        rankTitle.setViewPager(rankList);
        final View diceList = rankScrollView.getChildAt(0);
        // The spacer covers the dice, so its touches are passed on to diceView with y shifted by
        // the scroll offset and the difference between the two views' tops, keeping the dice
        // tappable through it.
        diceList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY() - rankScrollView.getScrollY() + rankScrollView.getTop() - diceView.getTop();
                MotionEvent dispatch = MotionEvent.obtain(event);
                dispatch.setLocation(x, y);
                return diceView.dispatchTouchEvent(dispatch);
            }
        });
        final View bottomCap = rootLayout.findViewById(R.id.ra);
        rankScrollView.setOnScrollStateChangedListener(new ClassificationHost() {
            @Override
            public void onScrollStateChanged(int state) {
                // Only real state changes are handled, so repeated reports of one state do
                // nothing.
                boolean stateChanged = lastPageState != state;
                lastPageState = state;
                if (!stateChanged) {
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int scrollY = rankScrollView.getScrollY();
                    if (scrollY == 0 || scrollY == diceList.getHeight()) {
                        // At the bottom the rank list is refreshed; at the top the bottom cap
                        // shows and the rules and rank list hide, but only with the dice shown and
                        // ranking on.
                        if (scrollY == diceList.getHeight() && rankController.isReady()) {
                            updateRank(false);
                        } else if (scrollY == 0 && diceGraphic != null && AccountHelper.isRankEnabled(activity)) {
                            bottomCap.setVisibility(View.VISIBLE);
                            rulesView.setVisibility(View.GONE);
                            rankList.setVisibility(View.INVISIBLE);
                        }
                        return;
                    }
                    int dest = 0;
                    // An idle stop between the ends snaps to the nearer one. With a spacer of 800:
                    // scrollY 500 is past 400, so it flings +300 to the bottom; scrollY 300 flings
                    // -300 to the top.
                    if (scrollY > diceList.getHeight() / 2f) {
                        dest = diceList.getHeight() - scrollY;
                    } else {
                        dest = -scrollY;
                    }
                    rankScrollView.flingBy(dest, DensityUtils.scrollDuration(Math.abs(dest), 300, 500));
                } else {
                    if (diceGraphic != null && AccountHelper.isRankEnabled(activity)) {
                        bottomCap.setVisibility(View.INVISIBLE);
                        if (hasEvent && (rankScrollView.getScrollY() > 0 || diceGraphic == null)) {
                            boolean needRefresh = rulesView.getVisibility() == View.GONE;
                            rulesView.setVisibility(View.VISIBLE);
                            if (needRefresh) {
                                // Message 7 updates the countdown now that rulesView came back
                                // from GONE.
                                handler.sendEmptyMessage(7);
                            }
                        }
                        if (rankScrollView.getScrollY() > 0 || diceGraphic == null) {
                            rankList.setVisibility(View.VISIBLE);
                        }
                    }
                    if (diceGraphic != null) {
                        diceGraphic.invalidateSelf();
                    }
                }
            }
        });
        rankScrollView.setOnScrollListener(new ScrollOffsetListener() {
            @Override
            public void onScrolled(int l, int t) {
                // ratio runs from 0 at the top to 1 at the bottom; it drives the rank title and
                // fades the header divider out.
                float ratio = t * 1f / diceList.getHeight();
                rankTitle.setRatio(ratio);
                if (headerView.getBackground() != null) {
                    headerView.getBackground().setAlpha((int) ((1 - ratio) * 255));
                }
            }
        });
    }

    /**
     * Makes the scroll panel visible and gives the dice drawable a draw hook.
     */
    final void revealPanel() {
        if (rootLayout != null) {

            final NestedScrollView rankScrollView = (NestedScrollView) rootLayout.findViewById(R.id.r5);
            rankScrollView.setVisibility(View.VISIBLE);
            final View nz = ((ViewGroup) rootLayout.findViewById(R.id.nz)).getChildAt(0);
            final View diceList = rootLayout.findViewById(R.id.qv);
            final int[] location = new int[2];
            if (diceGraphic != null) {
                diceGraphic.setDrawHook(new DrawHook() {
                    @Override
                    public boolean clip(Canvas canvas) {
                    /**
                     * While the panel is scrolled up, clip the dice drawing
                     * to the part that is not covered by it. */
                        if (rankScrollView.getScrollY() > 0) {
                            nz.getLocationInWindow(location);
                            // The clip bottom is the dice area's bottom moved up by the scroll and
                            // into diceView's coordinates, floored at 0, so the dice are not drawn
                            // where the panel covers them.
                            canvas.clipRect(0, 0, nz.getWidth(),
                                    Math.max(nz.getBottom() - rankScrollView.getScrollY()
                                            + rankScrollView.getTop() - diceList.getTop(), 0));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean isScrolling() {
                        // Excludes the initial -1 and the idle state, so only an active drag or
                        // settle counts.
                        return lastPageState > 0 && lastPageState != ViewPager.SCROLL_STATE_IDLE;
                    }
                });
            }
        }
    }

    private void slideInRank(int duration) {
        if (rootLayout != null && AccountHelper.isRankEnabled(activity)) {
            final View aggregatedDigit = rootLayout.findViewById(R.id.r6);
            final View bottomCap = rootLayout.findViewById(R.id.ra);
            AnimationSet group = new AnimationSet(true);
            Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            a.setDuration(duration);
            group.addAnimation(a);
            a = new AlphaAnimation(0, 1);
            a.setDuration(duration);
            group.addAnimation(a);
            // One AnimationSet is started on both the rank title and the bottom cap, so they slide
            // up and fade in together.
            aggregatedDigit.startAnimation(group);

            bottomCap.setVisibility(View.VISIBLE);
            bottomCap.startAnimation(group);
        }
    }

    private void scrollToBottom(boolean smooth) {
        if (rootLayout != null) {
            NestedScrollView scrollView = (NestedScrollView) rootLayout.findViewById(R.id.r5);
            int scrollY = scrollView.getScrollY();
            View cellList = scrollView.getChildAt(0);
            // The bottom is reached when scrollY equals the spacer height; smooth uses a fling
            // timed by distance between 300 and 500 ms. The rank list refreshes whenever a scroll
            // is started.
            if (scrollY != cellList.getHeight()) {
                int dest = cellList.getHeight() - scrollY;
                if (smooth) {
                    scrollView.flingBy(dest, DensityUtils.scrollDuration(Math.abs(dest), 300, 500));
                } else {
                    scrollView.scrollBy(0, dest);
                }
                updateRank(false);
            }
        }
    }

    private void updateRank(boolean init) {
        if (rootLayout != null) {
            rankController.refresh(init);
        }
    }

    /**
     * Static entry used by the account receiver; does nothing when no instance exists.
     */
    public static void refreshCurrent() {
        if (instance != null) {
            instance.refreshUser();
        }
    }

    /**
     * Acts only while the popup is showing. When the signed-in account changes, the score, user
     * and rank are reset, the header shows, the rank panel is set up for the account (a drag up
     * brings it once signed in), and the first content view is bound again. A name that lands
     * later (the profile after the sign-in) is only shown, so the served score and rank stay.
     */
    public void refreshUser() {
        if (rootLayout == null)
            return;

        AccountInfo user = AccountInfo.getAccount(activity);
        // The account counts as changed when none was recorded, when the sign-in state flipped, or
        // when the ids differ.
        if (lastAccount == null || user.hasHolaUid() != lastAccount.hasHolaUid()
                || !LauncherUtils.objectsEqual(user.holaUid, lastAccount.holaUid)) {
            lastAccount = user;
            counter.reset();
            showUser(user);
            fadeInHeader(300, null);
            adjustScrollHeight();
            refreshScore();
            updateRank(true);
            // The first child of gl is the view added by onRewardReady or showTip; it is rebound
            // to the new account only when it holds a tagged user card.
            View inbox = ((ViewGroup) rootLayout.findViewById(R.id.gl)).getChildAt(0);
            if (inbox != null && secondaryAds != null) {
                bindUserView(inbox);
            }
        } else if (user.hasHolaUid()) {
            nameText.setText(user.getName(activity));
        }
    }

    /**
     * Depth-first search for the first view tagged with an AccountInfo; only that view is bound,
     * and the result tells whether one was found.
     */
    private boolean bindUserView(View v) {
        if (v == null) {
        } else if (v.getTag() instanceof AccountInfo) {
            secondaryAds.bindCard(activity, v);
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                if (bindUserView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A successful response with eventTTL stamps fetchTime and starts the countdown. A failure
     * flag, a missing field or bad JSON hides the event. Empty data changes nothing.
     */
    void parseEventResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonobject = new JSONObject(data);
                if (jsonobject.getBoolean("success") && jsonobject.has("eventTTL")) {
                    long time = jsonobject.getLong("eventTTL");
                    fetchTime = System.currentTimeMillis();
                    showCountdown(eventTtl = time);
                } else {
                    hideEvent();
                }
            } catch (Exception ex) {
                hideEvent();
                return;
            }
        }
    }

    void hideEvent() {
        if (rootLayout != null) {
            hasEvent = false;
            // Dropping pending message 7 stops the one-second countdown ticks.
            handler.removeMessages(7);
            rulesView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; 3723000 gives 1, 2 and 3. Hours are not
     * capped at 24.
     */
    private String formatCountdown(long time) {
        int hours = (int) (time / 3600000L);
        int mins = (int) ((time - hours * 3600000L) / 60000L);
        int secs = (int) ((time - hours * 3600000L - mins * 60000L) / 1000L);
        return activity.getString(R.string.a7l, hours, mins, secs);
    }

    /**
     * A positive remainder shows the running countdown and schedules the next tick in one second.
     * Up to 259200000 ms (72 hours) past the end, the ended status shows without a countdown;
     * later, the event is hidden. In the first two cases rulesView appears only when the panel is
     * scrolled up or no dice are shown.
     */
    private void showCountdown(long delta) {
        if (rootLayout != null) {
            hasEvent = true;
            if (delta > 0) {
                if (((NestedScrollView) rootLayout.findViewById(R.id.r5)).getScrollY() > 0 || diceGraphic == null) {
                    rulesView.setVisibility(View.VISIBLE);
                }
                statusText.setText(R.string.gj);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(formatCountdown(delta));
                handler.sendEmptyMessageDelayed(7, 1000);
            } else if (delta > -259200000) {
                if (((NestedScrollView) rootLayout.findViewById(R.id.r5)).getScrollY() > 0 || diceGraphic == null) {
                    rulesView.setVisibility(View.VISIBLE);
                }
                statusText.setText(R.string.gi);
                countdownText.setVisibility(View.GONE);
            } else {
                hideEvent();
            }
        }
    }

    /**
     * A zero result is ignored; anything else is recorded, shown in the score and announced with
     * the badge.
     */
    void addScore(int sort) {
        if (sort == 0) {
            return;
        }
        counter.recordPlay(sort, true);
        refreshScore();
        showRewardBadge(sort);
    }

    /**
     * Starts only when there is no cache or the cache is marked loaded. It tries the directory,
     * then the zip, and downloads only when firstTime is true and the network is up. The download
     * callback's code 0 retries with firstTime false, so one call never downloads twice.
     */
    private void fetchInBackground(final boolean firstTime) {
        if (resultCache == null || resultCache.isLoaded()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Activity context = activity;
                    resultCache = null;
                    if (!loadAdCache(context) && !unzipAdCache(context) && firstTime && NetworkUtils3.isConnected(context)) {
                        FileUtils2.delete(new File(AdResourceProvider.getZipPath()));
                        DiceDownloader.download(context, 7, new ContextHandler(Looper.getMainLooper()) {
                            @Override
                            protected Context getContext() {
                                return context;
                            }

                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                case 0:
                                    fetchInBackground(false);
                                    break;
                                }
                            }
                        }, 0, 1);
                    }
                }
            }).start();
        }
    }

    /**
     * Same pattern as loadLocalCache: a failed load deletes the directory, and a successful one
     * deletes the zip.
     */
    final boolean loadAdCache(Context context) {
        File dir = new File(AdResourceProvider.getDirPath());
        if (dir.exists()) {
            try {
                resultCache = new GiftBitmaps(context, dir);
                FileUtils2.delete(new File(AdResourceProvider.getZipPath())); // The zip is no longer needed once loaded.
                return true;
            } catch (Exception ex) {
                FileUtils2.delete(dir);
            }
        }
        return false;
    }

    final boolean unzipAdCache(Context context) {
        boolean ok;
        File zipped = new File(AdResourceProvider.getZipPath());
        // The old directory is cleared before unzipping; any failure removes both the directory
        // and the zip, so the next first-time fetch downloads again.
        FileUtils2.delete(new File(AdResourceProvider.getDirPath()));
        if (zipped.exists()) {
            try {
                FileUtils3.unzip(zipped.getAbsolutePath(), AdResourceProvider.getDirPath());
                ok = loadAdCache(context);
                if (!ok) {
                    FileUtils2.delete(new File(AdResourceProvider.getDirPath()));
                    FileUtils2.delete(zipped);
                }
            } catch (IOException ex) {
                ok = false;
                FileUtils2.delete(new File(AdResourceProvider.getDirPath()));
                FileUtils2.delete(zipped);
            }
        } else {
            ok = false;
        }
        return ok;
    }

    {
        // Runs before the constructor body. Code 1 unzips the download and shows the popup unless
        // cancelled. Codes 2 and 3 close the dialog with a toast. Code 4 is a shake reroll, code 5
        // a score change, and code 7 a countdown tick.
        handler = new ContextHandler() {
            @Override
            protected Context getContext() {
                return activity;
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // A download that arrived but fails to unzip or load ends like a failed
                    // download.
                    if (unzipAndLoad(activity)) {
                        DialogUtils.dismiss(loadingDialog);
                        loadingDialog = null;
                        if (!loadingCancelled) {
                            show(activity);
                        }
                    } else {
                        DialogUtils.dismiss(loadingDialog);
                        ToastUtils.show(activity, R.string.lc);
                    }
                } else if (msg.what == 2) {
                    DialogUtils.dismiss(loadingDialog);
                    ToastUtils.show(activity, R.string.lc);
                } else if (msg.what == 3) {
                    DialogUtils.dismiss(loadingDialog);
                    ToastUtils.show(activity, R.string.l6);
                } else if (msg.what == 4) {
                    closePopup(true, (DiceBitmapCache) msg.obj);
                    showDice(activity, true);
                } else if (msg.what == 5) {
                    refreshScore();
                    updateRank(true);
                } else if (msg.what == 7) {
                    // Drops pending ticks first, so only one tick chain runs, then computes the
                    // time left from the stored TTL and fetch time.
                    handler.removeMessages(7);
                    if (hasEvent && rulesView.getVisibility() != View.GONE && rootLayout != null) {
                        showCountdown(eventTtl - System.currentTimeMillis() + fetchTime);
                    }
                }
            }
        };
    }
}
