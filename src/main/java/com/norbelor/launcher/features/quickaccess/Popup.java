package com.norbelor.launcher.features.quickaccess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ContextHandler;
import unnamed.PopupGestureListener;
import unnamed.QuickAccessItem;
import unnamed.QuickAccessLoader;
import unnamed.QuickAccessSource;
import unnamed.SourceFactory;
import unnamed.ThemeResources;

/**
 * The quick-access popup: a dimmed overlay over the launcher with a sector of icons in a bottom
 * corner (the left one when opened from the left edge). Its sections are the quick-access sources;
 * a vertical drag or fling on the sector moves to the next section. A tap outside the icons, or
 * dismiss, closes it. Only one popup shows at a time.
 */
public class Popup extends FrameLayout implements View.OnClickListener {
    private static Popup showing;

    public boolean expanded;
    public boolean wasExpanded;
    public boolean touching;
    public boolean sectorTouched;
    public final GestureDetector gestureDetector;

    private boolean flinging;
    private boolean scrolled;
    private Launcher launcher;
    private final Container container;
    private final IconSector sector;
    private final ArrayList<QuickAccessSource> sources = SourceFactory.createSources();
    private int currentSection;
    private QuickAccessLoader loader;

    public Popup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new PopupGestureListener(this));
        container = new Container(new Panel(context), new Panel(context));
        container.overlayView.setBackgroundColor(0x99000000);
        addView(container.overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sector = (IconSector) LayoutInflater.from(context).inflate(R.layout.quick_access_sector, container.iconsView, false);
        container.iconsView.addView(sector, new LayoutParams(getExpandedRadius(), getExpandedRadius()));
        addView(container.iconsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        sector.bindPopup(this);
        setOnClickListener(this);
    }

    public static boolean isShowing() {
        return showing != null;
    }

    public static boolean isLeftEdgeEnabled(Launcher launcher) {
        return PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_quick_access_left_edge", true);
    }

    public static boolean isRightEdgeEnabled(Launcher launcher) {
        return PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_quick_access_right_edge", true);
    }

    /**
     * Anchors a sector view's scaling at the corner it grows from: bottom left when expanded to the
     * left side, bottom right otherwise.
     */
    public static void applyExpandedState(View view, boolean expanded) {
        view.setPivotX(expanded ? 0 : view.getWidth());
        view.setPivotY(view.getHeight());
    }

    public static Container getContainer(Popup popup) {
        return popup.container;
    }

    public static void setFlinging(Popup popup, boolean flinging) {
        popup.flinging = flinging;
    }

    public void attach(Launcher launcher) {
        this.launcher = launcher;
        loader = new QuickAccessLoader(launcher, new ContextHandler());
    }

    /**
     * Opened from the left edge, the sector sits in the bottom left corner.
     */
    public void configure(boolean isLeft, boolean hasBackdrop) {
        expanded = isLeft;
        ((LayoutParams) container.iconsView.getLayoutParams()).gravity = Gravity.BOTTOM | (isLeft ? Gravity.LEFT : Gravity.RIGHT);
        container.overlayView.setBackgroundColor(hasBackdrop ? 0x33000000 : 0x99000000);
    }

    public void show(Launcher launcher, boolean isPopup, boolean hasBackdrop) {
        if (showing != null) {
            showing.dismiss(showing.expanded);
        }
        this.launcher = launcher;
        launcher.getOverlayLayer().addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = this;
        showSection(currentSection, true);
    }

    public void setBackdrop(Bitmap bitmap) {
        if (bitmap != null) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void dismiss(boolean isLeft) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (showing == this) {
            showing = null;
        }
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public int getIconSize() {
        return ThemeResources.dipToPixels(getContext(), 40f);
    }

    public int getInnerRadius() {
        return ThemeResources.dipToPixels(getContext(), 48f);
    }

    public int getCompactRadius() {
        return ThemeResources.dipToPixels(getContext(), 160f);
    }

    public int getExpandedRadius() {
        return ThemeResources.dipToPixels(getContext(), 240f);
    }

    private void showSection(int section, boolean immediately) {
        currentSection = (section + sources.size()) % sources.size();
        QuickAccessSource source = sources.get(currentSection);
        ArrayList<QuickAccessItem> items = loader.getItems(source);
        sector.setExpandedState(expanded, items.isEmpty());
        sector.bindIcons(source, items, true, false);
        sector.refreshIcons();
    }

    /**
     * A mostly vertical drag of more than an icon's size moves one section, up for the next.
     */
    public boolean handleScroll(float fromX, float fromY, float toX, float toY, float distanceX, float distanceY) {
        if (!scrolled && Math.abs(toY - fromY) > getIconSize() && Math.abs(toY - fromY) > Math.abs(toX - fromX)) {
            scrolled = true;
            showSection(currentSection + (toY < fromY ? 1 : -1), true);
        }
        return true;
    }

    public void handleLongPress(MotionEvent e) {
        View target = findChildUnder(container.iconsView, e);
        if (target != null && target.getTag() instanceof QuickAccessItem && launcher != null) {
            ((QuickAccessItem) target.getTag()).handleLongClick(launcher);
        }
    }

    /**
     * The innermost view under the event's point in parent, or null.
     */
    public View findChildUnder(View parent, MotionEvent e) {
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        int[] loc = new int[2];
        Rect rect = new Rect();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
            if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                View inner = findChildUnder(child, e);
                return inner != null ? inner : child;
            }
        }
        return null;
    }

    public void onTouchReleased() {
        touching = false;
        scrolled = false;
        flinging = false;
    }

    /**
     * A tap that reaches the popup itself, outside any icon, closes it.
     */
    @Override
    public void onClick(View v) {
        dismiss(expanded);
    }

    /**
     * The popup's two layers: the icon sector and the dimming overlay under it.
     */
    public static class Container {
        final Panel iconsView;
        final Panel overlayView;

        Container(Panel iconsView, Panel overlayView) {
            this.iconsView = iconsView;
            this.overlayView = overlayView;
        }

        public Panel getIconsView() {
            return iconsView;
        }

        public Panel getOverlayView() {
            return overlayView;
        }
    }

    /**
     * A layer of the popup; a click handed to it clicks the view.
     */
    public static class Panel extends FrameLayout implements View.OnClickListener {

        public Panel(Context context) {
            super(context);
        }

        /**
         * Stops this layer's animations and those of its direct children.
         */
        public void cancelAnimations() {
            clearAnimation();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
            }
        }

        @Override
        public void onClick(View v) {
            v.performClick();
        }
    }
}
