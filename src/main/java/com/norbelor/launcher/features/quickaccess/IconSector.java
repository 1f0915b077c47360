/*
 * Draws a quarter-circle sector of app icons with a background that grows or shrinks between a
 * compact radius and an expanded radius. bindPopup must run first, because the popup's radii and
 * icon size drive the icon layout, the background drawables and every later call. Icons are bound
 * to the visible front layer, or to the hidden back layer for later display, and swapLayers
 * exchanges the two references. Touches are intercepted once a drag passes the touch slop. A
 * synthetic down event is then sent to the popup's gesture detector, which receives every later
 * event until release is reported to the popup.
 */
package com.norbelor.launcher.features.quickaccess;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.LauncherAnimations;
import unnamed.QuickAccessItem;
import unnamed.QuickAccessSource;
import unnamed.RadialLayout;
import unnamed.SectorBackground;
import unnamed.ThemeResources;

public class IconSector extends FrameLayout {
    private float downX;
    private float downY;
    /**
     * compact is true for four or fewer items when no list is forced. transitioned records whether
     * the background currently shows its expanded drawable, so updateTransition only acts when the
     * two disagree.
     */
    private boolean compact = false;
    private boolean transitioned = false;
    private boolean expanded = false;
    private Popup popup;
    private final int touchSlop;
    /**
     * Set to CONFLICT_WITH_SCROLL on the first move beyond the slop, and reset by any later action
     * other than down or move.
     */
    private int touchState = TOUCH_TYPE_NORMAL;
    private TransitionDrawable transition;
    private IconLayer frontLayer;
    private IconLayer backLayer;
    private View backgroundView;

    private static final int TOUCH_TYPE_NORMAL = 0;
    private static final int TOUCH_TYPE_CONFLICT_WITH_SCROLL = 1;

    public IconSector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel distance, scaled for screen density, that a finger must move before the touch
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any Throwable from dispatching to children is dropped, and the event is reported as not
        // handled.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
        }
        return result;
    }

    @Override
    protected void onFinishInflate() {
        // These fields stay null until inflation finishes, so setExpandedState, bindIcons and
        // bindPopup need this to have run.
        backgroundView = findViewById(R.id.xr);
        frontLayer = (IconLayer) findViewById(R.id.xs);
        backLayer = (IconLayer) findViewById(R.id.xt);
    }

    void setExpandedState(boolean expanded, boolean noIcons) {
        this.expanded = expanded;
        Popup.applyExpandedState(backgroundView, expanded);
        Popup.applyExpandedState(backLayer, expanded);
        Popup.applyExpandedState(frontLayer, expanded);
        frontLayer.setExpanded(expanded);
        backLayer.setExpanded(expanded);
        // Both drawables share an inner edge at the inner radius plus 2 dp and differ only in
        // outer radius, compact or expanded. noIcons chooses the fill color.
        Drawable shrunken = new SectorBackground(
                popup.getInnerRadius() + ThemeResources.dipToPixels(mContext, 2.0F),
                popup.getCompactRadius(), noIcons ? 654311423 /* translucent white */ : -668720092 /* dark gray */,
                expanded, null, null);
        Drawable expandedDrawable = new SectorBackground(
                popup.getInnerRadius() + ThemeResources.dipToPixels(mContext, 2.0F),
                popup.getExpandedRadius(), noIcons ? 654311423 /* translucent white */ : -668720092 /* dark gray */,
                expanded, null, null);
        transition = new TransitionDrawable(new Drawable[] { shrunken, expandedDrawable });
        // keep the smaller layer anchored to the bottom corner of its side
        if (expanded) {
            // The insets are left, top, right, bottom. With an expanded drawable of 300×300 and a
            // shrunken one of 200×200, the expanded case insets top 100 and right 100, and the
            // other case insets left 100 and top 100.
            transition.setLayerInset(0, 0, expandedDrawable.getIntrinsicHeight()
                    - shrunken.getIntrinsicHeight(),
                    expandedDrawable.getIntrinsicWidth() - shrunken.getIntrinsicWidth(), 0);
        } else {
            transition.setLayerInset(0,
                    expandedDrawable.getIntrinsicWidth() - shrunken.getIntrinsicWidth(),
                    expandedDrawable.getIntrinsicHeight() - shrunken.getIntrinsicHeight(), 0, 0);
        }
        // Without cross-fade, the first layer would stay visible beneath the second during the
        // transition.
        transition.setCrossFadeEnabled(true);
        backgroundView.setBackgroundDrawable(transition);
    }

    void bindPopup(Popup popup) {
        this.popup = popup;

        // Example: icon 40, compact 200, inner 80, expanded 300. This gives an inner ring at
        // (200+80+40)/2 = 160, an outer ring at (200+300)/2 = 250, and a half-icon of 20.
        int s1 = this.popup.getIconSize();
        RadialLayout.setRadii((this.popup.getCompactRadius() + this.popup.getInnerRadius() + s1) / 2,
                (this.popup.getCompactRadius() + this.popup.getExpandedRadius()) / 2,
                s1 / 2);
        frontLayer.bindPopup(popup);
        backLayer.bindPopup(popup);
        setOnClickListener(this.popup);
    }

    private void animateTransition(boolean compact) {
        backgroundView.clearAnimation();
        if (compact) {
            // resetTransition shows the compact drawable, and startTransition(0) jumps straight to
            // the expanded one with no fade.
            transition.resetTransition();
            transitioned = false;
        } else {
            transition.startTransition(0);
            transitioned = true;
        }
        Animation scaleIn = LauncherAnimations.scaleIn(expanded);
        backgroundView.startAnimation(scaleIn);
    }

    void refreshIcons() {
        frontLayer.setSection(popup.getCurrentSection());
        backgroundView.startAnimation(
                LauncherAnimations.scaleInShort(expanded));
    }

    void cancelAnimations() {
        clearAnimation();
        backgroundView.clearAnimation();
        frontLayer.cancelAnimations(true);
        backLayer.cancelAnimations(true);
    }

    void bindIcons(QuickAccessSource group, ArrayList<QuickAccessItem> items, boolean immediately,
                   boolean forceList) {
        // Example: four items give compact, five give non-compact, and forceList always gives
        // non-compact.
        compact = (forceList) ? false : (items.size() <= 4);
        if (immediately) {
            animateTransition(compact);
        }
        // Non-immediate binds fill the invisible back layer; swapLayers later swaps only the
        // references, not visibility.
        IconLayer layer = immediately ? frontLayer
                : backLayer;
        layer.setVisibility(immediately ? View.VISIBLE : View.INVISIBLE);
        layer.bindIcons(group, items, popup.getCurrentSection(), immediately);
    }

    public void swapLayers() {
        IconLayer temp = frontLayer;
        frontLayer = backLayer;
        backLayer = temp;
    }

    public void updateCompactMode(boolean forceList, int icons) {
        // Uses the same rule as bindIcons, but animates the background over 400 ms, and only when
        // the mode actually changes.
        boolean c = !forceList && icons <= 4;

        if (compact != c) {
            compact = c;
            updateTransition();
        }
    }

    private void updateTransition() {
        // Reverses only from expanded to compact and starts only from compact to expanded, so a
        // repeated state does nothing.
        if (transitioned && compact) {
            transition.reverseTransition(400);
            transitioned = false;
        } else if (!transitioned && !compact) {
            transition.startTransition(400);
            transitioned = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the origin that later moves are measured from to detect a
                // drag.
                downX = ev.getX();
                downY = ev.getY();
                popup.sectorTouched = true;
                break;

            case MotionEvent.ACTION_MOVE: {
                if (TOUCH_TYPE_CONFLICT_WITH_SCROLL == touchState) {
                    intercept = true;
                } else {
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    float deltaX = Math.abs(moveX - downX);
                    float deltaY = Math.abs(moveY - downY);
                    // Example with a slop of 8: moving from (100,100) to (105,110) gives deltaY 10
                    // > 8, so the gesture is intercepted.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        intercept = true;
                        touchState = TOUCH_TYPE_CONFLICT_WITH_SCROLL;
                        // restart the gesture detector from here so it tracks the drag
                        MotionEvent m = MotionEvent.obtain(ev);
                        // Only the copy gets the down action; the original move event is left
                        // unchanged, and the copy is recycled once used.
                        m.setAction(MotionEvent.ACTION_DOWN);
                        popup.gestureDetector.onTouchEvent(m);
                        m.recycle();
                        break;
                    }
                }
                break;
            }
            default: {
                touchState = TOUCH_TYPE_NORMAL;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (null != event) {
            if (TOUCH_TYPE_NORMAL != touchState) { }
            final int action = event.getAction();
            try {
                // An exception here is logged and not rethrown, so the release handling below
                // still runs.
                popup.gestureDetector.onTouchEvent(event);
            } catch (Throwable e) {
                Log.w("Launcher.Popup", "Exception in GestureDetector.onTouchEvent: " + e.getMessage());
            }
            if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
                touchState = TOUCH_TYPE_NORMAL;
                popup.onTouchReleased();
            }
        }
        // Returning true, even for a null event, makes this view consume the gesture and keep
        // receiving its later events.
        return true;
    }

    public IconLayer getBackLayer() {
        return backLayer;
    }

    public IconLayer getFrontLayer() {
        return frontLayer;
    }
}
