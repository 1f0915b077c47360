package com.norbelor.launcher.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.PageIndicator;

/**
 * The page dots under a paged view: one per screen, the current one lit. The first "special"
 * screens (functional pages such as a feed) get an icon of their own. PageIndicator builds the
 * children, as dots or as a single highlight bar depending on the style (1 and 3 may use the bar).
 * Tapping a dot reports its screen to the click callback.
 */
public class ScreenIndicator extends LinearLayout implements View.OnClickListener {
    /**
     * Told which screen's dot was tapped.
     */
    public interface ClickCallback {
        void onScreenClick(int screen);
    }

    private final PageIndicator pageIndicator;
    private int style;
    private int screenCount;
    private int currentScreen;
    private int defaultScreen;
    private int specialScreenCount;
    private int addScreenCount;
    private int dotPadding;
    private ClickCallback clickCallback;
    private Drawable currentDrawable;
    private Drawable normalDrawable;

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
        pageIndicator = new PageIndicator(this);
        dotPadding = (int) (3 * context.getResources().getDisplayMetrics().density);
        currentDrawable = context.getResources().getDrawable(R.drawable.indicator_current);
        normalDrawable = context.getResources().getDrawable(R.drawable.indicator_normal);
    }

    /**
     * Shows count screens in the given style with current selected.
     */
    public void setup(int style, int count, int current, ClickCallback callback) {
        this.style = style;
        this.screenCount = count;
        this.currentScreen = current;
        this.clickCallback = callback;
        pageIndicator.updateClickCallback();
        removeAllViews();
        pageIndicator.populate();
        pageIndicator.selectPage(current);
    }

    public void update(int style, int count, int current, ClickCallback callback) {
        setup(style, count, current, callback);
    }

    public void setCurrentIndex(int index) {
        currentScreen = index;
        pageIndicator.selectPage(index);
    }

    public void onScreenAdded(int index) {
        screenCount++;
        pageIndicator.addItem(index);
        pageIndicator.selectPage(currentScreen);
    }

    public void onScreenRemoved(int index) {
        screenCount--;
        if (currentScreen >= screenCount) {
            currentScreen = screenCount - 1;
        }
        pageIndicator.removeItem(index);
        pageIndicator.selectPage(currentScreen);
    }

    /**
     * The "add screen" pages shown while editing, counted after the others.
     */
    public void setAddScreenCount(int count) {
        addScreenCount = count;
    }

    public void setFunctionalScreenSize(int count) {
        specialScreenCount = count;
        pageIndicator.refresh();
    }

    public boolean isReversed() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (clickCallback != null && index >= 0) {
            clickCallback.onScreenClick(isReversed() ? screenCount - index - 1 : index);
        }
    }

    public static int getStyle(ScreenIndicator indicator) {
        return indicator.style;
    }

    public static int getScreenCount(ScreenIndicator indicator) {
        return indicator.screenCount;
    }

    public static int getCurrentScreen(ScreenIndicator indicator) {
        return indicator.currentScreen;
    }

    public static int getDefaultScreen(ScreenIndicator indicator) {
        return indicator.defaultScreen;
    }

    public static int getSpecialScreenCount(ScreenIndicator indicator) {
        return indicator.specialScreenCount;
    }

    public static int getDotPadding(ScreenIndicator indicator) {
        return indicator.dotPadding;
    }

    public static Drawable getCurrentDrawable(ScreenIndicator indicator) {
        return indicator.currentDrawable;
    }

    public static Drawable getNormalDrawable(ScreenIndicator indicator) {
        return indicator.normalDrawable;
    }

    public static ClickCallback getClickCallback(ScreenIndicator indicator) {
        return indicator.clickCallback;
    }

    /**
     * Adds the icon of a special screen at position, or at the end for -1.
     */
    public static void addSpecialScreenView(ScreenIndicator indicator, int position) {
        ImageView view = new ImageView(indicator.getContext());
        view.setImageResource(R.drawable.indicator_special);
        view.setPadding(indicator.dotPadding, indicator.dotPadding, indicator.dotPadding, indicator.dotPadding);
        view.setOnClickListener(indicator);
        indicator.addView(view, position < 0 ? indicator.getChildCount() : position);
    }

    public static void updateDot(ScreenIndicator indicator, ImageView dot, int index, boolean selected) {
        dot.setSelected(selected);
    }
}
