/*
 * Shows a weather view in a full-screen overlay window that the user drags or flings to the right
 * to close. A single static instance is created on demand by showService or setService and cleared
 * by dismiss; hideService and setOffsetLeft do nothing while no panel exists. The horizontal
 * offset lives in offsetLeft and is applied by setMarginLeft, which both finger drags and the
 * animators use. onInterceptTouchEvent takes over a mostly horizontal drag only when the content
 * cannot scroll that way. onTouchEvent then moves the panel and, on release, animates it either
 * off screen or back to zero.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norbelor.launcher.App;
import com.norbelor.launcher.widget.weather.WeatherView;
import com.dormetix.charging.view.ChargeLockWeatherSettingsView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherPanel extends RelativeLayout {
    /**
     * When false, touch interception is left to the default, so the panel never takes a drag from
     * its content.
     */
    private boolean gestureEnabled = true;
    /**
     * Current horizontal shift of the weather view in pixels; 0 means fully shown.
     */
    private int offsetLeft;
    private WindowManager.LayoutParams windowParams;
    private android.widget.RelativeLayout.LayoutParams weatherLayoutParams;
    private WeatherView weatherView;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Horizontal distance moved since the last down event, summed over move events.
     */
    private float totalDeltaX;
    private final float touchSlop;
    /**
     * Recycled in dismiss when this panel is the current instance.
     */
    private final VelocityTracker velocityTracker;
    /**
     * Pointer whose movement drives the drag; replaced when that finger lifts.
     */
    private int activePointerId;
    private TweenAnimator animator;
    private boolean isDragging;
    /**
     * The one panel the static methods act on; null when none exists.
     */
    static WeatherPanel instance;
    /**
     * Lets the animators read and write offsetLeft through the same setMarginLeft path a finger
     * drag uses.
     */
    private AnimatedProperty<WeatherPanel,Integer> marginLeftProperty;

    /**
     * Creates and reports a new panel only when none exists, so repeated calls reuse it.
     */
    private static void ensureInstance(Context context) {
        if(instance == null) {
            instance = new WeatherPanel(context);
            StatReporter.reportAction("H2V");
        }
    }

    /**
     * The window is added before the offset is set, so a marginLeft of 0 also schedules the tips
     * check.
     */
    public static void showService(Context context, int marginLeft) {
        ensureInstance(context);
        instance.show();
        instance.setMarginLeft(marginLeft);
    }

    public static void hideService() {
        if(instance != null) {
            instance.dismiss();
        }
    }

    public static void setOffsetLeft(int offsetLeft) {
        if(instance != null) {
            instance.setMarginLeft(offsetLeft);
        }
    }

    /**
     * Creates the panel if needed, so the service reaches its weather view even before the panel
     * is shown.
     */
    public static void setService(Context context, IWeatherService iWeatherService) {
        ensureInstance(context);
        if(instance != null) {
            instance.setIntegrateWeatherRemoteService(iWeatherService);
        }
    }

    public WeatherPanel(Context context) {
        super(context);
        velocityTracker = VelocityTracker.obtain();
        marginLeftProperty = new AnimatedProperty<WeatherPanel, Integer>(Integer.class, "marginLeft") {
            @Override
            public Integer get(WeatherPanel panel) {
                return Integer.valueOf(panel.getOffsetLeft());
            }

            @Override
            public void set(WeatherPanel weatherPanel, Integer offsetLeft) {
                weatherPanel.setMarginLeft(offsetLeft.intValue());
            }
        };
        windowParams = VersionUtils.createWindowParams();
        // Minimum horizontal movement, in pixels, before a move counts as a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        setBackgroundColor(0);
        setClipChildren(false);
        if(weatherView == null) {
            weatherView = ((WeatherView)LayoutInflater.from(getContext()).inflate(R.layout.lk, this, false));
            weatherView.setBackgroundResource(R.drawable.to);
            weatherView.setOnMenuClickListener(new OnMenuClickListener() {
                @Override
                public void onMenuClick(int buttonId) {
                    // Button 0 animates the panel closed, 1 and 2 both open the menu, and other
                    // ids are ignored.
                    switch (buttonId) {
                        case 0:
                            animateToHidden();
                            break;
                        case 1:
                            WeatherMenu.show(WeatherPanel.this);
                            break;
                        case 2:
                            WeatherMenu.show(WeatherPanel.this);
                    }

                }
            });
        }

        // The view takes the display width, while the hide animation moves it by the panel's own
        // width.
        weatherLayoutParams = new LayoutParams(DisplayUtils.getDisplayWidth(context), LayoutParams.MATCH_PARENT);
        addView(weatherView, weatherLayoutParams);
    }

    public void setIntegrateWeatherRemoteService(IWeatherService iWeatherService) {
        weatherView.setWeatherService(iWeatherService);
    }

    public int getOffsetLeft() {
        return offsetLeft;
    }

    public void setMarginLeft(int marginLeft) {
        offsetLeft = marginLeft;
        // Translation moves the view without a new layout pass; older versions fall back to a left
        // margin and a relayout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            weatherView.setTranslationX((float)marginLeft);
        } else if(weatherLayoutParams != null && weatherView != null) {
            weatherLayoutParams.leftMargin = marginLeft;
            updateViewLayout(weatherView, weatherLayoutParams);
        }

        // Reaching 0 schedules the tips check 200 ms later. The runnable rechecks instance because
        // the panel may have been dismissed in the meantime.
        if(marginLeft == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(instance != null) {
                        WeatherTips.showIfNeeded(instance);
                    }
                }
            }, 200L);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows below, and
        // FLAG_SHOW_WHEN_LOCKED keeps the panel visible over the lock screen.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        OverlayHelper.addView(App.getInstance(), this, windowParams);
        // The content is refreshed each time the panel is shown.
        if(weatherView != null) {
            weatherView.refresh();
            weatherView.onShown();
        }

    }

    public void dismiss() {
        setVisibility(View.GONE);
        // Resets the offset on whichever path setMarginLeft would use, so the view ends at 0.
        offsetLeft = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            weatherView.setTranslationX((float)0);
        } else if(weatherLayoutParams != null && weatherView != null) {
            weatherLayoutParams.leftMargin = 0;
            updateViewLayout(weatherView, weatherLayoutParams);
        }

        // Failures while removing the window are printed and ignored, so the rest of the teardown
        // still runs.
        try {
            OverlayHelper.removeView(App.getInstance(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The tracker is recycled only for the current instance. Clearing instance afterwards
        // makes hideService and setOffsetLeft no-ops until a panel is created again.
        if(instance == this) {
            velocityTracker.recycle();
        }
        instance = null;
        WeatherPanelState.setShowing(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled;
        // Handles only a back-key release while the panel is visible. An open
        // popup, the menu or the settings view gets it first.
        if(this.getVisibility() == View.VISIBLE && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When any of those handlers consumes the key, true is returned without passing the
            // key to the children. If the weather view refuses to close, the key gets normal
            // dispatch.
            if(!PopupTracker.hasOpenPopup() && !WeatherMenu.onBackKey(keyEvent) && !ChargeLockWeatherSettingsView.handleBackKey(keyEvent)) {
                if(weatherView.canClose()) {
                    animateToHidden();
                    handled = true;
                } else {
                    handled = super.dispatchKeyEvent(keyEvent);
                }
            } else {
                handled = true;
            }
        } else {
            handled = super.dispatchKeyEvent(keyEvent);
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        if(!gestureEnabled) {
            intercepted = super.onInterceptTouchEvent(ev);
        } else {
            switch (MotionEventCompat.getActionMasked(ev)) {
                // On a down event, a running animation stops under the finger and the drag state
                // restarts from this point.
                case 0:
                    if(animator != null) {
                        animator.cancel();
                    }

                    isDragging = false;
                    velocityTracker.addMovement(ev);
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    totalDeltaX = 0.0F;
                    activePointerId = ev.getPointerId(0);
                    break;
                case 2:
                    int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if(activePointerIndex >= 0) {
                        velocityTracker.addMovement(ev);
                        float y = ev.getY(activePointerIndex);
                        // The local lastTouchY becomes the vertical distance from the down
                        // position, because the field is only set on down. The x movement, by
                        // contrast, is summed move by move.
                        float lastTouchY = this.lastTouchY;
                        lastTouchY = y - lastTouchY;
                        float x = ev.getX(activePointerIndex);
                        totalDeltaX += x - lastTouchX;
                        lastTouchX = x;
                        // A drag starts when horizontal travel passes the slop and exceeds twice
                        // the vertical travel. For example, with a slop of 16, dx 30 and dy 10
                        // qualify, but dx 30 and dy 20 do not.
                        if(Math.abs(totalDeltaX) > touchSlop && Math.abs(totalDeltaX) > 2.0F * Math.abs(lastTouchY)) {
                            isDragging = true;
                        }

                        // Takes over only if the content cannot scroll against the finger: a
                        // rightward drag (positive dx) asks canScrollContent(-1). Returning true
                        // sends later events to onTouchEvent.
                        if(isDragging && !canScroll(-(int) Math.signum(totalDeltaX))) {
                            WeatherPanelState.setIdle(false);
                            return true;
                        }
                    }
            }

            // Any other case leaves the event to the children.
            intercepted = false;
        }

        return intercepted;
    }

    /**
     * False when there is no weather view, which lets the panel take the drag.
     */
    private boolean canScroll(int direction) {
        return weatherView != null && weatherView.canScrollContent(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracker, including the one that ends the gesture.
        velocityTracker.addMovement(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case 1:
                // Velocity is in pixels per second. Only a rightward fling faster than 260 closes
                // the panel; anything else, including a leftward fling, returns it to 0.
                velocityTracker.computeCurrentVelocity(1000);
                if(velocityTracker.getXVelocity() > 260.0F) {
                    animateToHidden();
                } else {
                    animateBack();
                }

                velocityTracker.clear();
                break;
            case 2:
                int activePointerIndex = event.findPointerIndex(activePointerId);
                if(activePointerIndex != -1) {
                    float x = event.getX(activePointerIndex);
                    float lastTouchX = this.lastTouchX;
                    totalDeltaX += x - lastTouchX;
                    this.lastTouchX = x;
                    // Clamped at 0, so the panel never moves left of its resting place. This goes
                    // through the static setter, which acts on the current instance.
                    setOffsetLeft((int)Math.max(totalDeltaX, 0.0F));
                    // Once the panel is back at 0 and the content can scroll, the panel stops
                    // dragging and restarts the gesture for the children.
                    if(getOffsetLeft() == 0 && canScroll(-(int) Math.signum(totalDeltaX))) {
                        // Hand the gesture back to the content
                        isDragging = false;
                        sendCancelEvent(event);
                        return false;
                    }
                }
                break;
            // Cancel snaps the panel back to 0 without animation.
            case 3:
                velocityTracker.clear();
                setOffsetLeft(0);
                break;
            // When the active finger lifts, the other of the first two pointers takes over.
            // lastTouchX is re-based on that pointer, so the offset does not jump.
            case 6:
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                if(event.getPointerId(pointerIndex) == activePointerId) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.lastTouchX = event.getX(newPointerIndex);
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    velocityTracker.clear();
                }
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Replays the current event as a cancel and then a down through this view. The down resets the
     * drag state in onInterceptTouchEvent and lets the children start a fresh gesture at the
     * finger's position.
     */
    private void sendCancelEvent(MotionEvent motionEventMove) {
        MotionEvent motionEventUp = MotionEvent.obtain(motionEventMove);
        motionEventUp.setAction(3);
        dispatchTouchEvent(motionEventUp);
        motionEventUp.setAction(0);
        dispatchTouchEvent(motionEventUp);
    }

    final void animateToHidden() {
        // Animates from the current offset to the panel's width, moving the view off to the right;
        // the end callback then dismisses the panel.
        animator = PropertyAnimation.ofInt(this, marginLeftProperty, new int[]{this.getOffsetLeft(), this.getWidth()});
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(TweenAnimator animation) {
                WeatherPanelState.setIdle(false);
            }

            @Override
            public void onAnimationEnd(TweenAnimator animation) {
                dismiss();
                WeatherPanelState.setShowing(false);
            }
        });
        // Duration scales with the distance left. At offset 540 of width 1080 it is (1 - 0.5) *
        // 200 = 100 ms, and from 0 it is the full 200 ms.
        animator.setDuration(Math.abs((long)((1.0F - (float) getOffsetLeft() / (float) getWidth()) * 200.0F)));
        animator.start();
    }

    private void animateBack() {
        animator = PropertyAnimation.ofInt(this, marginLeftProperty, new int[]{this.getOffsetLeft(), 0});
        // Duration is proportional to the offset: 270 of width 1080 gives 50 ms. No listener is
        // added, so the panel stays shown.
        animator.setDuration((long)((float)getOffsetLeft() / (float)getWidth() * 200.0F));
        animator.start();
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }
}
