/*
 * Runs a full-screen charging panel that shows charge percent, a clock and battery figures, and
 * scrolls a stack of ad cards that it loads as they come into view. Two Scrollers drive it:
 * panelScroller moves adView's scrollY between collapsedTop and expandedTop, and listScroller
 * moves cardContainer's scrollY up to maxListScroll; computeScroll applies both each frame.
 * updateLayout derives those limits from measured heights, so it reruns when onLayout sees a new
 * height and when battery info is shown or hidden. resumeUpdates and pauseUpdates set the visible
 * flag that gates automatic scrolling, the delayed card refresh and ad display. onFinishInflate
 * must run before setDelegate, and a delegate must be set before the view draws, since drawShadows
 * paints the delegate's background into fading bands over slideContainer.
 */
package com.dormetix.charging.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.norbelor.launcher.support.offer.OfferView;
import com.norbelor.launcher.support.settings.BatterySettingsActivity;
import com.norbelor.launcher.ui.view.FlashTextView;
import com.dormetix.charging.model.Battery;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AdCard;
import unnamed.BatteryTextFormatter;
import unnamed.ChargeSettings;
import unnamed.ChargingCallback;
import unnamed.ChargingDelegate;
import unnamed.ContextHandler;
import unnamed.DisplayUtils;
import unnamed.DrawableUtil;
import unnamed.IntentLauncher;
import unnamed.LauncherUtils;
import unnamed.LuckyAdController;
import unnamed.NativeAd;
import unnamed.NotificationKey;
import unnamed.OfferInfo;
import unnamed.OfferManager;
import unnamed.PanelListener;
import unnamed.ShortcutType;
import unnamed.SizeHolder;
import unnamed.StatReporter;
import unnamed.StatsTracker;
import unnamed.StatusBarUtils;
import unnamed.ThemeResources;

/**
 * Registered with adView through setCallbacker in onFinishInflate, so card swipes arrive in
 * onCardSwiped; it is also the click listener for its menu views and for views tagged with a
 * NotificationKey.
 */
public class ChargingView extends FrameLayout
        implements ChargingCallback, View.OnClickListener, PanelListener {
    /**
     * True between resumeUpdates and pauseUpdates; while false, updateScrollPosition does nothing,
     * scheduleAutoHide posts no refresh and setAdWithImage ignores ads.
     */
    boolean visible = false;

    private GestureDetector gestureDetector;
    
    /**
     * At 0 or above, onInterceptTouchEvent takes every gesture; the value 1 also enables the snap
     * on release, the abort in scrollToCollapsed and the onScrollProgress call.
     */
    int panelState;
    /**
     * Animates adView's vertical scroll; computeScroll copies its current y into adView each
     * frame.
     */
    Scroller panelScroller;
    
    Scroller scroller;
    VelocityTracker velocityTracker;
    
    /**
     * Animates cardContainer's vertical scroll, the position inside the card list; computeScroll
     * applies it and reloads the cards in view.
     */
    Scroller listScroller;
    int scrollOffset = 0;
    /**
     * View height minus the topBar and bottomBar heights, the space the cards can fill; e.g. 1920
     * - 200 - 150 = 1570.
     */
    private int scrollRange;
    /**
     * adView's scrollY when collapsed: the negated topBar height, e.g. -200.
     */
    int collapsedTop;
    /**
     * adView's scrollY when expanded; updateLayout assigns it collapsedTop's value, so both snap
     * targets are the same offset.
     */
    int expandedTop;
    /**
     * How far cardContainer can scroll: the card content height beyond scrollRange, never below 0.
     */
    int maxListScroll;
    
    ViewGroup slideContainer;
    ViewGroup cardList;
    TextView batteryLabel;
    ViewGroup cardContainer;
    /**
     * Panel holding the cards; its scrollY is the panel position that panelScroller animates.
     */
    AdView adView;
    private ChargingProgressView progressView;
    private TextView percentText;
    private DigitalClock clock;
    View topBar;
    private View bottomBar;
    View expandButton;

    View menuPanel;
    private View settingsButton;
    private View closeButton;
    private View headerView;
    private ImageView headerIcon;
    private FlashTextView flashText;
    private LuckyAdLayout luckyAdLayout;
    private Drawable chargingIcon;
    private OfferView offerView;
    
    private SizeHolder sizeHolder;
    private ImageView topIcon;
    private ImageView middleIcon;
    private ImageView bottomIcon;
    private TextView topLabel;
    private TextView middleLabel;
    private TextView bottomLabel;

    /**
     * Set by setDelegate; supplies the background drawable that drawShadows repaints and is told
     * of notification item clicks.
     */
    ChargingDelegate delegate;

    /**
     * Cleared after the last card is swiped and by restorePanelIfNeeded; setShown applies a new
     * shown state only while this is false, and isAdVisible requires it.
     */
    private boolean panelShown;

    /**
     * Battery info height plus 15dp, measured once by formatCardsHeight; 0 until then.
     */
    private int cachedInfoHeight;

    private View batteryInfo;

    private int dragThreshold = 0;

    /**
     * Target of scheduleAutoHide's delayed message 0; handling it loads the cards now in view.
     */
    private ContextHandler refreshHandler = new ContextHandler() {
        @Override
        public void handleMessage(Message message) {
            // Drops any further queued message 0 so a burst of schedules yields one refresh.
            removeMessages(0);
            updateCardVisibility();
        }
    };

    int pendingOffset;
    int pendingHeight;
    int pendingTop;

    /**
     * Multiplier for the snap duration in handleTouchUp; every computeScroll resets it to 1, so
     * snaps last 1000 ms.
     */
    float flingScale;

    /**
     * Height seen in the last onLayout; starting at 0 makes the first layout with a real height
     * run updateLayout.
     */
    private int lastMeasuredHeight = 0;

    /**
     * Shadow band geometry in view pixels, filled by drawShadows whenever it rebuilds its shaders.
     */
    private int shadowTop;

    private int shadowHeight;

    private int shadowBottomTop;

    private int shadowBottomHeight;

    /**
     * Created on first draw; their DST_IN mode keeps the redrawn background only where their
     * gradient is opaque.
     */
    private Paint topShadowPaint = null;

    private Paint bottomShadowPaint = null;

    /**
     * Height and expandedTop the shaders were built for; a change in either rebuilds them.
     */
    private int shadowMeasuredHeight = 0;

    private int shadowScrollY = 0;
    int lastGap;
    int touchSlop;

    public ChargingView(Context context) {
        this(context, null);
    }

    public ChargingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the dp distances, creates the scrollers and velocity tracker, and stores a 33.3dp
     * square size in sizeHolder. Child views are not looked up here; that waits for
     * onFinishInflate.
     */
    public ChargingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        dragThreshold = ThemeResources.dipToPixels(context, 5);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        scroller = new Scroller(context);
        panelScroller = new Scroller(context);
        listScroller = new Scroller(context);
        velocityTracker = VelocityTracker.obtain();
        
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {}

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        sizeHolder = new SizeHolder();

        int size = ThemeResources.dipToPixels(getContext(), 33.3f);
        sizeHolder.width = size;
        sizeHolder.height = size;
    }

    /**
     * Always reports no horizontal scroll, so a parent checking whether this child can take a
     * sideways drag gets false in both directions.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event feeds velocityTracker and gestureDetector first, whichever branch follows.
        velocityTracker.addMovement(ev);
        gestureDetector.onTouchEvent(ev);
        boolean shouldIntercept;
        // At 0 or above the whole gesture is taken from the children and delivered to
        // onTouchEvent, which runs the release handling; otherwise release is handled here and
        // children receive events as usual.
        if (panelState >= 0) {
            shouldIntercept = true;
        } else {
            handleTouchUp(ev);
            shouldIntercept = super.onInterceptTouchEvent(ev);
        }
        
        return shouldIntercept;
    }
    
    /**
     * setOnClickListener in onFinishInflate makes this view clickable, so super.onTouchEvent
     * returns true and later events, including the ACTION_UP that handleTouchUp needs, keep
     * arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        gestureDetector.onTouchEvent(ev);
        handleTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * On ACTION_UP or ACTION_CANCEL, snaps the panel when panelState is 1 and neither scroller is
     * moving, then always lets adView handle the release and redraws. Other actions are ignored.
     */
    private void handleTouchUp(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (panelState == 1) {
                if (!listScroller.isFinished() || !panelScroller.isFinished()) {

                } else {
                    int targetTop = 0;
                    // A release below the view's middle picks expandedTop, else collapsedTop: with
                    // height 1920, y = 1200 > 960 picks expandedTop.
                    targetTop = ev.getY() > (getMeasuredHeight() / 2) ? expandedTop
                            : collapsedTop;
                    // Animates from adView's current scrollY by the remaining distance; e.g. from
                    // -80 to -200 is a delta of -120 over 1000 * flingScale ms.
                    panelScroller.startScroll(
                            0, adView.getScrollY(),
                            0, targetTop - adView.getScrollY(),
                            (int) (1000 * flingScale));
                }
            }
            
            adView.onRelease(null, false);
            invalidate();
            break;
        }
    }
    
    /**
     * Needs onFinishInflate to have run, since adView and luckyAdLayout are found there. When
     * ChargeSettings reports enabled, adView is paused; the delegate's charging drawable becomes
     * luckyAdLayout's background.
     */
    public void setDelegate(ChargingDelegate delegate) {
        this.delegate = delegate;
        if (ChargeSettings.isEnabled(getContext())) {
            adView.pause();
        }

        luckyAdLayout.setBgDrawable(this.delegate.getChargingDrawable());
    }

    /**
     * Looks up child views, picks buttons by the enabled setting, styles them, wires listeners and
     * shows offer 1001 when one exists. Its closing updateLayout call returns early while the view
     * has no measured height; onLayout repeats it once the height is known.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        luckyAdLayout = (LuckyAdLayout) findViewById(R.id.l5);
        adView = (AdView) findViewById(R.id.kt);
        cardContainer = (ViewGroup) findViewById(R.id.ku);
        cardList = (ViewGroup) findViewById(R.id.fd);
        adView.setCallbacker(this, cardList, true);

        flashText = (FlashTextView) findViewById(R.id.ks);
        chargingIcon = getResources().getDrawable(R.drawable.ip);
        // SRC_IN recolours the icon's opaque pixels to white at alpha 0x59; hideAd puts this icon
        // on flashText.
        chargingIcon.setColorFilter(0x59ffffff, PorterDuff.Mode.SRC_IN);
        slideContainer = (ViewGroup) findViewById(R.id.ka);
        percentText = (TextView ) findViewById(R.id.kg);
        clock = (DigitalClock) findViewById(R.id.kp);
        bottomBar = findViewById(R.id.kq);
        progressView = (ChargingProgressView) findViewById(R.id.kd);
        topBar = findViewById(R.id.kb);
        batteryLabel = (TextView) findViewById(R.id.kf);
        
        expandButton = findViewById(R.id.kz);
        headerView = findViewById(R.id.l0);
        headerIcon = (ImageView) findViewById(R.id.l1);
        menuPanel = findViewById(R.id.l2);
        settingsButton = findViewById(R.id.l3);
        closeButton = findViewById(R.id.l4);
        
        ((TextView) findViewById(R.id.l3)).setText(R.string.global_settings);
        ((TextView) findViewById(R.id.l4)).setText(R.string.kh);
        
        batteryInfo = findViewById(R.id.kv);
        topIcon = (ImageView) findViewById(R.id.ki);
        middleIcon = (ImageView) findViewById(R.id.kj);
        bottomIcon = (ImageView) findViewById(R.id.kk);
        topLabel = (TextView) findViewById(R.id.km);
        middleLabel = (TextView) findViewById(R.id.kn);
        bottomLabel = (TextView) findViewById(R.id.ko);

        ((ImageView) findViewById(R.id.kr)).setImageResource(R.drawable.nk);

        // When enabled, close shows and settings hides; the menu opened through kz makes its own
        // choice from adView.hasMoreCards.
        if (ChargeSettings.isEnabled(getContext())) {
            closeButton.setVisibility(VISIBLE);
            settingsButton.setVisibility(GONE);
        } else {
            closeButton.setVisibility(GONE);
            settingsButton.setVisibility(VISIBLE);
        }

        int dp4 = ThemeResources.dipToPixels(mContext, 4);
        LauncherUtils.setBackgroundKeepPadding(batteryInfo,
                DrawableUtil.createDrawable(0xffffffff, dp4, 1));
        expandButton.setBackgroundResource(R.drawable.cn);

        Typeface tf = Typeface.create("sans-serif-light", Typeface.NORMAL);
        // The light face is applied to percent, clock and battery label only when a typeface is
        // returned.
        if (tf != null) {
            percentText.setTypeface(tf);
            clock.setTypeface(tf);
            batteryLabel.setTypeface(tf);
        }
        
        this.panelShown = false;

        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        OfferManager om = OfferManager.getInstance(mContext);
        OfferInfo offer = om.getOffer(mContext, "1001");
        // offerView is looked up and shown only when an offer exists, so it stays null otherwise;
        // refreshOffer checks for that.
        if (null != offer) {
            offerView = (OfferView)findViewById(R.id.f4);
            offerView.setVisibility(VISIBLE);
            om.showOffer(offerView, offer, 200L, "1001");
        }
        
        // This replaces the listener set on expandButton above, so all four views route to
        // onClick.
        expandButton.setOnClickListener(this);
        menuPanel.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        settingsButton.setBackgroundResource(R.drawable.en);
        closeButton.setBackgroundResource(R.drawable.en);
        int padding = ThemeResources.dipToPixels(mContext, 10);
        settingsButton.setPadding(padding, padding, padding, padding);
        closeButton.setPadding(padding, padding, padding, padding);
        
        updateLayout(true, true);
    }

    /**
     * Recomputes the scroll limits only when the measured height changed, then lays out the
     * children as FrameLayout does.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = getMeasuredHeight();
        if (lastMeasuredHeight != height) {
            lastMeasuredHeight = height;
            updateLayout(true, false);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
    
    /**
     * Shows batteryInfo only while not charging. A visibility change reruns updateLayout without
     * jumping, which updates maxListScroll and animates panel and list to match; text is refreshed
     * only while batteryInfo is visible.
     */
    final void updateBattery(Battery battery) {
        int vis = battery.isCharging() ? View.GONE : View.VISIBLE;
        if (batteryInfo.getVisibility() != vis) {
            batteryInfo.setVisibility(vis);
            updateLayout(false, false);
        }
        
        if (vis == View.VISIBLE) {
            updateBatteryText(battery);
        }
    }

    /**
     * Fills the fields kw, kx and ky from the same battery, each through BatteryTextFormatter with
     * its own factor.
     */
    private void updateBatteryText(Battery battery) {
        TextView textView;
        textView = (TextView) batteryInfo.findViewById(R.id.kw);
        textView.setText(BatteryTextFormatter.format(mContext, battery, 3.5f));
        textView = (TextView) batteryInfo.findViewById(R.id.kx);
        textView.setText(BatteryTextFormatter.format(mContext, battery, 3));
        textView = (TextView) batteryInfo.findViewById(R.id.ky);
        textView.setText(BatteryTextFormatter.format(mContext, battery, 3.2f));
    }

    /**
     * Derives collapsedTop, scrollRange, expandedTop and maxListScroll from current measurements,
     * redraws, optionally requests layout and jumps the panel collapsed, then lets
     * updateScrollPosition animate toward the state batteryInfo calls for.
     */
    private void updateLayout(boolean scroll, boolean requestLayout) {
        int h = getMeasuredHeight();
        // Before the first measure every height is 0 and the limits would be meaningless, so
        // nothing changes.
        if (h == 0) {
            return;
        }
        
        int adCardsHeight = AdView.cardHeight + ThemeResources.dipToPixels(mContext, 10);
        int clockHeight =  (((ViewGroup.MarginLayoutParams)clock.getLayoutParams()).topMargin + clock.getMeasuredHeight());
        collapsedTop = -topBar.getMeasuredHeight();
        scrollRange = getMeasuredHeight() + collapsedTop - bottomBar.getMeasuredHeight();
        expandedTop = collapsedTop;
        // Worked: battery info 415 plus two cards of 600 is 1615; minus scrollRange 1570 gives 45.
        // Less content than scrollRange clamps to 0.
        maxListScroll = Math.max(0, formatCardsHeight()
                + AdView.cardHeight * cardList.getChildCount() - scrollRange);
        if (requestLayout) {
            requestLayout();
        }

        invalidate();
        
        // scroll = true puts adView at collapsedTop at once, before any animated move.
        if (scroll) {
            scrollToCollapsed();
        }
        
        updateScrollPosition();
    }

    /**
     * Places adView at collapsedTop immediately. A running panel animation is stopped only when
     * panelState is 1; otherwise computeScroll keeps applying it and overrides this jump on the
     * next frame.
     */
    private void scrollToCollapsed() {
        if (panelScroller != null && !panelScroller.isFinished()) {
            if (this.panelState == 1) {
                panelScroller.abortAnimation();
            }
        }
        adView.scrollTo(0, collapsedTop);
    }
    
    /**
     * Passes the charging state and percent to progressView and shows the percent followed by a
     * percent sign, e.g. 76 gives 76%.
     */
    public void setPercent(int percent, Battery battery) {
        progressView.setCharging(battery.isCharging());
        progressView.setProgress(percent);
        CharSequence text = percent + "%";
        percentText.setText(text);
    }

    protected void onScrollProgress(float i) {

    }

    /**
     * Sets the duration multiplier back to 1 and, when panelState is 1, passes it to
     * onScrollProgress, an empty method subclasses may override.
     */
    final void resetFlingScale() {
        flingScale = 1;
        if (panelState == 1) {
            onScrollProgress(flingScale);
        }
    }

    /**
     * Called by the framework while drawing. Each scroller still running moves its view and
     * invalidates, which brings another computeScroll on the next frame until the animation ends.
     */
    @Override
    public void computeScroll() {
        resetFlingScale();
        if (panelScroller.computeScrollOffset()) {
            adView.scrollTo(0, panelScroller.getCurrY());
            invalidate();
        }
        
        if (listScroller.computeScrollOffset()) {
            cardContainer.scrollTo(0, listScroller.getCurrY());
            // Cards scrolled into view during the animation are loaded as they appear.
            updateCardVisibility();
            invalidate();
        }

    }

    /**
     * The first call while panelShown is false records the state and shows cardList or makes it
     * INVISIBLE, which keeps its space; once panelShown is true, calls only recompute the layout.
     * Either way cards in view are loaded, and a true value schedules another load one second
     * later.
     */
    @Override
    public void setShown(boolean shown) {
        if (!panelShown) {
            panelShown = shown;
            cardList.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        } else {
            updateLayout(false, false);
        }
        
        updateCardVisibility();
        if (shown) {
            scheduleAutoHide();
        }
    }

    /**
     * Replaces any pending refresh with one due in 1000 ms, but only while visible; pauseUpdates
     * cancels it.
     */
    private void scheduleAutoHide() {
        refreshHandler.removeMessages(0);
        if (visible) {
            refreshHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * Works out how many cards from the top of cardList fall within the visible span and asks
     * adView to load each that is an AdCard.
     */
    public void updateCardVisibility() {
        // Visible depth in pixels: list scroll plus scrollRange plus how far the panel sits past
        // expandedTop, less a 30dp margin.
        int y = cardContainer.getScrollY() + scrollRange + adView.getScrollY() - expandedTop - ThemeResources.dipToPixels(mContext, 30);
        // Rounds up to whole cards for positive y: y = 1480 with cardHeight 600 gives 2, plus 1
        // for the remainder 280, so 3.
        int cnt = y / AdView.cardHeight + (y % AdView.cardHeight > 0 ? 1 : 0);
        // For y from -(cardHeight - 1) to 0 the count is 0 and becomes 1; a lower y gives a
        // negative count, so the loop loads nothing.
        if (cnt == 0) cnt = 1;
        // Also stops at the child count, so a count above it just loads every card.
        for (int i = 0; i < cardList.getChildCount() && i < cnt; i++) {
            View card = cardList.getChildAt(i);
            if (card instanceof AdCard) {
                adView.loadCard((AdCard) card);
            }
        }
    }

    /**
     * Marks the swiped card, then either scrolls the list on to another card or, with no cards
     * left, marks it with true and collapses the panel.
     */
    @Override
    public void onCardSwiped(final AdCard card, boolean forward) {
        adView.setCardSwiped(card, false);

        if (adView.hasMoreCards()) {
            // Target scroll is cardHeight times (1 - index of the swiped card): index 0 targets
            // cardHeight, index 1 targets 0; the delta is taken from the current scroll so the
            // animation ends on that target.
            listScroller.startScroll(0, cardContainer.getScrollY(),
                    0, AdView.cardHeight * (1 - cardList.indexOfChild(card))
                        - cardContainer.getScrollY(), 1000);
            invalidate();
        } else {
            // With no cards left, panelShown is cleared so a later setShown applies its state
            // again.
            adView.setCardSwiped(card, true);
            this.panelShown = false;
            
            // Only when the panel is not already collapsed does it animate back, while the list
            // scroll resets to 0 at once.
            if (adView.getScrollY() != collapsedTop) {
                panelScroller.startScroll(0, adView.getScrollY(),
                        0, collapsedTop - adView.getScrollY(),
                        1000);
                cardContainer.scrollTo(0, 0);
                invalidate();
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * Works only while visible. With batteryInfo visible, animates the panel to expandedTop and,
     * if canScrollList, the list to maxListScroll; otherwise animates the panel to collapsedTop
     * and the list back to 0. Each move starts only when not already at its target and lasts 1000
     * ms.
     */
    private void updateScrollPosition() {
        if (visible) {
            if (batteryInfo.getVisibility() == View.VISIBLE) {
                if (adView.getScrollY() != expandedTop) {
                    panelScroller.startScroll(0,
                            adView.getScrollY(), 0,
                            expandedTop - adView.getScrollY(),
                            visible ? 1000 : 0);
                    invalidate();
                }
                
                if (batteryInfo.getVisibility() == View.VISIBLE) {
                    if (canScrollList()) {
                        listScroller.startScroll(0,
                                cardContainer.getScrollY(), 0,
                                maxListScroll - cardContainer.getScrollY(),
                                1000);
                        invalidate();
                    }
                } else {
                    if (cardContainer.getScrollY() != 0) {
                        listScroller.startScroll(0,
                                cardContainer.getScrollY(), 0,
                                -cardContainer.getScrollY(), 1000);
                        invalidate();
                    }
                }
            } else {
                if (adView.getScrollY() != collapsedTop) {
                    panelScroller.startScroll(0,
                            adView.getScrollY(), 0,
                            collapsedTop - adView.getScrollY(),
                            1000);
                    invalidate();
                }
                
                if (cardContainer.getScrollY() != 0) {
                    listScroller.startScroll(0,
                            cardContainer.getScrollY(), 0,
                            -cardContainer.getScrollY(), 1000);
                    invalidate();
                }
            }
        }
    }
    
    /**
     * Stops the clock and flash text, passes true to adView.setState and cancels the pending card
     * refresh; with visible false, scroll and ad updates are skipped until resumeUpdates.
     */
    public void pauseUpdates() {
        visible = false;
        clock.stopTicking();
        flashText.stopFlash();
        adView.setState(true);
        refreshHandler.removeMessages(0);
    }

    public void resumeUpdates() {
        // Set first, because scheduleAutoHide and later updateScrollPosition calls check it.
        visible = true;
        clock.startTicking();
        flashText.startFlash();
        adView.setState(false);

        // Collapses the panel if settings allow, loads the cards in view now and schedules another
        // load one second later.
        restorePanelIfNeeded();
        updateCardVisibility();
        scheduleAutoHide();
    }

    /**
     * Runs the update through View.post, so batteryInfo is changed on the thread that handles this
     * view's UI, whichever thread calls this.
     */
    public void postBatteryUpdate(final Battery battery) {
        post(new Runnable() {
            @Override
            public void run() {
                updateBattery(battery);
            }
        });
    }

    private String formatDuration(long durationMillis) {
        long duration = durationMillis / 1000 / 60;
        long remainingMinutes = duration % 60;
        long hours = duration / 60;

        if (hours > 0) {
            return hours + getContext().getString(R.string.a5d) + remainingMinutes
                    + getContext().getString(R.string.a5e);
        } else {
            return remainingMinutes + getContext().getString(R.string.a5e);
        }
    }
    
    private void applyColorScheme(int colorScheme) {
        switch (colorScheme) {
        case 0:
            bottomLabel.setTextColor(0xccffffff);
            middleLabel.setTextColor(0xccffffff);
            topLabel.setTextColor(0xff60dc40);

            bottomIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            middleIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            topIcon.getDrawable().setColorFilter(0xff60dc40, PorterDuff.Mode.SRC_IN);
            break;
        case 1:
            bottomLabel.setTextColor(0xccffffff);
            middleLabel.setTextColor(0xff60dc40);
            topLabel.setTextColor(0xccffffff);

            bottomIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            middleIcon.getDrawable().setColorFilter(0xff60dc40, PorterDuff.Mode.SRC_IN);
            topIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            break;
        case 2:
        case 3:
            bottomLabel.setTextColor(0xff60dc40);
            middleLabel.setTextColor(0xccffffff);
            topLabel.setTextColor(0xccffffff);

            bottomIcon.getDrawable().setColorFilter(0xff60dc40, PorterDuff.Mode.SRC_IN);
            middleIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            topIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            break;
        default:
            bottomLabel.setTextColor(0xccffffff);
            middleLabel.setTextColor(0xccffffff);
            topLabel.setTextColor(0xccffffff);

            bottomIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            middleIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            topIcon.getDrawable().setColorFilter(0xccffffff, PorterDuff.Mode.SRC_IN);
            break;
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Returns true only if menuPanel was visible and is now gone; otherwise changes nothing and
     * returns false.
     */
    public boolean hideMenuIfShown() {
        boolean hidden = false;
        if (menuPanel.getVisibility() == View.VISIBLE) {
            menuPanel.setVisibility(View.GONE);
            hidden = true;
        }
        return hidden;
    }
    
    /**
     * Views tagged with a NotificationKey open their resolved component; other views are
     * dispatched by id to open, close or act on the menu.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof NotificationKey) {
            NotificationKey key = (NotificationKey) v.getTag();
            ComponentName cn = key.resolveComponent(getContext());
            // An unresolved component does nothing: no event, launch or delegate call.
            if (cn != null) {
                // The recorded event's label depends on the shortcut type: MMS, missed call, or
                // any other app.
                if (key.type == ShortcutType.MMS) {
                    StatsTracker.trackEvent("充电锁屏", "sms_change", "click");
                } else if (key.type == ShortcutType.MISSED_CALL) {
                    StatsTracker.trackEvent("充电锁屏", "call_change", "click");
                } else {
                    StatsTracker.trackEvent("充电锁屏", "app_change", "click");
                }
                Intent launch = new Intent();
                launch.setComponent(cn);
                // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentLauncher.launch(mContext, launch);
                delegate.onItemClicked(v);
            }
        } else switch (v.getId()) {
        // Opens the menu offering close when adView still has cards, otherwise settings, so
        // exactly one of l3 and l4 shows.
        case R.id.kz:
            menuPanel.setVisibility(View.VISIBLE);
            if (adView.hasMoreCards()) {
                menuPanel.findViewById(R.id.l4).setVisibility(View.VISIBLE);
                menuPanel.findViewById(R.id.l3).setVisibility(View.GONE);
            } else {
                menuPanel.findViewById(R.id.l4).setVisibility(View.GONE);
                menuPanel.findViewById(R.id.l3).setVisibility(View.VISIBLE);
            }
            break;
        // Tapping the menu panel itself dismisses it.
        case R.id.l2:
            menuPanel.setVisibility(View.GONE);
            break;
        // Settings: hides the menu and starts BatterySettingsActivity from mContext.
        case R.id.l3:
            menuPanel.setVisibility(View.GONE);
            Intent launch = new Intent(mContext, BatterySettingsActivity.class);
            mContext.startActivity(launch);
            break;
        // Close: hides the menu, resets adView's cards and records the dismissal through
        // ChargeSettings.markDismissed.
        case R.id.l4:
            menuPanel.setVisibility(View.GONE);
            adView.resetCards();
            ChargeSettings.markDismissed(getContext());
            break;
        }
    }
    /**
     * When ChargeSettings is enabled and adView allows auto-hide, clears panelShown and jumps the
     * panel to collapsedTop.
     */
    public void restorePanelIfNeeded() {
        if (ChargeSettings.isEnabled(getContext()) && adView.canAutoHide()) {
            panelShown = false;
            scrollToCollapsed();
        }
    }

    /**
     * Right after slideContainer is drawn, the shadows are painted over it and below any child
     * drawn later.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean invalidateNeeded = super.drawChild(canvas, child, drawingTime);
        
        if (child == slideContainer) {
            drawShadows(canvas);
        }
        
        return invalidateNeeded;
    }

    /**
     * Fades content at two edges by redrawing the delegate's background into a 10dp band masked
     * with a gradient: at the top of bottomBar always, and below topBar only while the list is
     * scrolled and the panel is expanded. Nothing is drawn before measurement or without a
     * background drawable.
     */
    private void drawShadows(Canvas canvas) {
        if (getMeasuredHeight() > 0 && delegate.getChargingDrawable() != null) {
            // A background taller than this view is drawn shifted up by the status bar height.
            boolean statusBarTranslucent = delegate.getChargingDrawable().getBounds().height()
                    > getMeasuredHeight();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            // Horizontal offset follows slideContainer's translation, else the parent's scrollX
            // when positive, else 0.
            float translateX = slideContainer.getTranslationX() != 0 ?
                    slideContainer.getTranslationX() :
                    (((ViewGroup) getParent()).getScrollX() > 0
                            ? ((ViewGroup) getParent()).getScrollX()
                            : 0);
            float translateY = statusBarTranslucent ? -statusBarHeight : 0;

            // create paint if needed
            if (topShadowPaint == null) {
                topShadowPaint = new Paint();
                topShadowPaint.setShader(null);
                topShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }

            if (bottomShadowPaint == null) {
                bottomShadowPaint = new Paint();
                bottomShadowPaint.setShader(null);
                bottomShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }

            // setup shaders when the height or the expanded position changed
            if (shadowMeasuredHeight != getMeasuredHeight()
                    || shadowScrollY != expandedTop) {

                shadowMeasuredHeight = getMeasuredHeight();
                shadowScrollY = expandedTop;

                shadowHeight = ThemeResources.dipToPixels(mContext, 10);
                // The top band starts where bottomBar begins: height 1920 with bottomBar 150 gives
                // 1770, spanning to 1770 + 10dp.
                shadowTop = getMeasuredHeight() - bottomBar.getMeasuredHeight();
                float shadowTopStart = shadowTop;
                float shadowTopEnd = shadowTop + shadowHeight;
                // The canvas is translated by -statusBarHeight when drawing, so the gradient is
                // moved down by the same amount to stay on the band.
                if (statusBarTranslucent) {
                    shadowTopStart += statusBarHeight;
                    shadowTopEnd += statusBarHeight;
                }
                // Transparent to opaque downward: DST_IN leaves the background invisible at the
                // band's top and fully drawn at its bottom.
                topShadowPaint.setShader(new LinearGradient(0, shadowTopStart,
                        0, shadowTopEnd,
                        0x0, 0xff000000,
                        Shader.TileMode.CLAMP));

                shadowBottomHeight = ThemeResources.dipToPixels(mContext, 10);
                // The bottom band starts at -expandedTop, the topBar height, e.g. 200, and fades
                // from opaque to transparent downward.
                shadowBottomTop = -expandedTop;
                float shadowBottomStart = shadowBottomTop;
                float shadowBottomEnd = shadowBottomTop + shadowBottomHeight;

                if (statusBarTranslucent) {
                    shadowBottomStart += statusBarHeight;
                    shadowBottomEnd += statusBarHeight;
                }
                bottomShadowPaint.setShader(new LinearGradient(0, shadowBottomStart,
                        0, shadowBottomEnd,
                        0xff000000, 0x0,
                        Shader.TileMode.CLAMP));
            }

            // draw the background and mask it with the top shadow
            canvas.saveLayer(0, shadowTop, getMeasuredWidth(), shadowTop + shadowHeight, null,
                    Canvas.ALL_SAVE_FLAG);
            // Applied inside the saved layer, so restore drops this translation along with the
            // layer.
            canvas.translate(translateX, translateY);
            delegate.getChargingDrawable().draw(canvas);
            // DST_IN multiplies the layer's alpha by the gradient's, leaving a faded copy of the
            // background when the layer is composited.
            canvas.drawPaint(topShadowPaint);
            canvas.restore();

            // draw the background and mask it with the bottom shadow
            if (canScrollList() && cardContainer.getScrollY() > 0
                    && adView.getScrollY() == expandedTop) {
                // Drawn only when the list has scrolled content under topBar and the panel sits at
                // expandedTop.
                canvas.saveLayer(0, shadowBottomTop, getMeasuredWidth(),
                        shadowBottomTop + shadowBottomHeight, null, Canvas.ALL_SAVE_FLAG);
                canvas.translate(translateX, translateY);
                delegate.getChargingDrawable().draw(canvas);
                canvas.drawPaint(bottomShadowPaint);
                canvas.restore();
            }
        }
    }

    /**
     * True if the list is already scrolled, so it can be brought back, or if content exceeds
     * scrollRange with more than one card, or one card plus visible batteryInfo; && binds tighter
     * than ||. E.g. scroll 0, maxListScroll 45, one card, batteryInfo gone gives false.
     */
    final boolean canScrollList() {
        return cardContainer.getScrollY() != 0
                || maxListScroll > 0
                        && (cardList.getChildCount() > 1
                                || (cardList.getChildCount() == 1
                                    && batteryInfo.getVisibility() == View.VISIBLE));
    }

    /**
     * True only while panelShown is set and battery info is on screen.
     */
    final boolean isAdVisible() {
        return panelShown && batteryInfo.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Height batteryInfo adds above the cards. The first time, it measures batteryInfo with
     * unspecified specs if it has no size yet, adds 15dp and caches the sum; later calls return
     * the cache.
     */
    private int formatCardsHeight() {
        int h = 0;
        if (cachedInfoHeight > 0) {
            h = cachedInfoHeight;
        } else {
            if (cachedInfoHeight <= 0) {
                if (batteryInfo.getMeasuredHeight() <= 0) {
                    batteryInfo.measure(
                            MeasureSpec.makeMeasureSpec(DisplayUtils.getDisplayWidth(mContext), MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(DisplayUtils.getDisplayWidth(mContext), MeasureSpec.UNSPECIFIED));
                }
                cachedInfoHeight = batteryInfo.getMeasuredHeight()
                        + ThemeResources.dipToPixels(mContext, 15);
            }
            // On the computing call, a hidden batteryInfo contributes 0 although its height is
            // still cached.
            h = batteryInfo.getVisibility() == View.VISIBLE ? cachedInfoHeight : 0;
        }
        return h;
    }

    @Override
    public void onChargingStart() {
    }

    @Override
    public void onChargingStop() {
    }

    /**
     * Does nothing when no offer was shown at inflate time.
     */
    public void refreshOffer() {
        if (null != offerView) {
            offerView.refresh();
        }
    }

    public void setAdHelper(LuckyAdController adHelper) {
        luckyAdLayout.setAdHelper(adHelper);
    }

    /**
     * Releases and hides the ad layout and puts the tinted charging icon at the right of
     * flashText, the reverse of setAdWithImage.
     */
    public void hideAd() {
        luckyAdLayout.release();
        luckyAdLayout.setVisibility(View.GONE);
        flashText.setCompoundDrawablesWithIntrinsicBounds(null, null, chargingIcon, null);
    }

    /**
     * Keeps the impression report to at most one per view instance.
     */
    private boolean impressionReported = false;
    
    /**
     * Ignored while not visible. Otherwise shows the ad and bitmap in luckyAdLayout without
     * animation and clears flashText's compound drawables, removing the charging icon that hideAd
     * puts there.
     */
    public void setAdWithImage(NativeAd ad, Bitmap bitmap) {
       if (visible) {
            if (!impressionReported) {
                impressionReported = true;
                StatReporter.reportOnce("H2T", "charge");
            }

            luckyAdLayout.setAd(ad, bitmap);
            luckyAdLayout.setVisibility(View.VISIBLE);
            luckyAdLayout.setAnimated(false);
            luckyAdLayout.show();
            flashText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } 
    }

}
