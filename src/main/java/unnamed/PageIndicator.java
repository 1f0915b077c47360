/*
 * Wraps a ScreenIndicator and fills it with one of two kinds of children: a row of dot ImageViews
 * drawn with SelectorDrawable, or a single IndicatorHighlight view. The kind is held in mode and
 * is re-evaluated only by updateMode, which computeCount, populate and refresh call first.
 * updateMode also creates or detaches the highlight. addItem, removeItem, selectPage and
 * setScrollOffset trust the stored mode, so refresh or populate must run after a style or theme
 * change before these are used. All screen counts, the current screen and drawables are read from
 * the ScreenIndicator on each call.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.ui.components.ScreenIndicator;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PageIndicator {
    /**
     * The view whose children this class builds and updates; every screen count and drawable is
     * read from it.
     */
    final ScreenIndicator indicator;
    /**
     * Either MODE_DOT or MODE_HIGHLIGHT; it starts as dots until updateMode first runs.
     */
    private int mode;
    /**
     * Non-null only while mode is MODE_HIGHLIGHT after updateMode; dot-mode paths drop it.
     */
    private IndicatorHighlight highlight;

    public static int getMode(PageIndicator pageIndicator) {
        return pageIndicator.mode;
    }

    public static IndicatorHighlight getHighlight(PageIndicator pageIndicator) {
        return pageIndicator.highlight;
    }

    public PageIndicator(ScreenIndicator screenIndicator) {
        indicator = screenIndicator;
        mode = MODE_DOT;
    }

    /**
     * A null tint clears the filters; otherwise the tint colour is applied with SRC_IN, so it
     * replaces the pixel colours and keeps the alpha.
     */
    public void applyColorFilter(ColorTint colorTint) {
        // Only the first getSpecialScreenCount children are visited, and children that are not
        // ImageViews are skipped.
        for (int i = 0; i < ScreenIndicator.getSpecialScreenCount(indicator); i++) {
            if (indicator.getChildAt(i) instanceof ImageView) {
                ImageView child = (ImageView) indicator.getChildAt(i);
                // The filter is set on both the view and its drawable, so clearing must reset both
                // as well.
                if (colorTint == null) {
                    child.setColorFilter(null);
                    if (child.getDrawable() != null)
                        child.getDrawable().setColorFilter(null);
                } else {
                    child.setColorFilter(colorTint.getColor(), PorterDuff.Mode.SRC_IN);
                    if (child.getDrawable() != null)
                        child.getDrawable().setColorFilter(colorTint.getColor(), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        indicator.invalidate();
        if (highlight != null) {
            highlight.setColorTint(colorTint);
        }
    }

    /**
     * Estimates how many items fit along the indicator's axis: the display width in portrait, or
     * the display height minus the status bar in landscape.
     */
    public int computeCount() {
        updateMode();
        int count;
        if (highlight != null) {
            if (LauncherUtils.isPortraitMode(indicator.getContext())) {
                int displayWidth = DisplayUtils.getDisplayWidth(indicator.getContext());
                count = highlight.calculateCount(displayWidth);
            } else {
                int mh = DisplayUtils.getDisplayHeight(indicator.getContext()) - StatusBarUtils.getStatusBarHeight(indicator.getContext());
                count = highlight.calculateCount(mh);
            }
        } else {
            if (LauncherUtils.isPortraitMode(indicator.getContext())) {
                int displayWidth = DisplayUtils.getDisplayWidth(indicator.getContext());
                // Each dot takes its width plus padding on both sides; with a 1080 px display, a
                // 20 px dot and 10 px padding this is 1080 / 40 = 27.
                count = displayWidth / (ScreenIndicator.getCurrentDrawable(indicator).getIntrinsicWidth() + ScreenIndicator.getDotPadding(indicator) * 2);
            } else {
                int mh = DisplayUtils.getDisplayHeight(indicator.getContext()) - StatusBarUtils.getStatusBarHeight(indicator.getContext());
                // Landscape divides by the dot height alone, with no padding added.
                count = mh / ScreenIndicator.getCurrentDrawable(indicator).getIntrinsicHeight();
            }
        }
        return count;
    }

    /**
     * Adds children without removing existing ones, so callers that rebuild must clear the
     * indicator first, as refresh does.
     */
    public void populate() {
        updateMode();


        if (mode == MODE_HIGHLIGHT) {
            highlight.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentScreen(indicator), ScreenIndicator.getSpecialScreenCount(indicator), ScreenIndicator.getDefaultScreen(indicator));
            // The highlight is attached only once; an existing parent means it is already in
            // place.
            if (highlight.getParent() == null) {
                indicator.addView(highlight);
            }
        } else {
            // In dot mode the special screen views come first and the dots follow, so 5 screens
            // with 1 special give 1 special view and 4 dots.
            for (int i = 0; i < ScreenIndicator.getSpecialScreenCount(indicator); i++) {
                ScreenIndicator.addSpecialScreenView(indicator, -1);
            }
            for (int i = 0; i < (ScreenIndicator.getScreenCount(indicator) - ScreenIndicator.getSpecialScreenCount(indicator)); i++) {
                addDot(-1);
            }
        }
    }

    /**
     * Refreshes the indicator, repopulating it when the mode or the child views no longer match.
     */
    public void refresh() {
        // The mode from before updateMode is kept so that a style or theme switch can be detected
        // and trigger a full rebuild.
        int origineMode = mode;
        updateMode();
        if (mode != origineMode) {
            indicator.removeAllViews();
            populate();
        } else if (mode == MODE_HIGHLIGHT) {
            // Rebuilds when the highlight is not a child of this indicator; otherwise only its
            // position data is updated.
            if (highlight.getParent() == null || highlight.getParent() != indicator) {
                indicator.removeAllViews();
                populate();
            } else {
                highlight.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentScreen(indicator), ScreenIndicator.getSpecialScreenCount(indicator), ScreenIndicator.getDefaultScreen(indicator));
            }
        } else {
            // A highlight still attached as the last child means the views belong to highlight
            // mode, so the dots must be rebuilt.
            if ((highlight != null && highlight.getParent() == indicator) ||
                    (indicator.getChildCount() > 0 && indicator.getChildAt(indicator.getChildCount() - 1) instanceof IndicatorHighlight)) {
                indicator.removeAllViews();
                populate();
                return;
            }

            // A child count different from the screen count means screens were added or removed
            // without going through addItem or removeItem.
            if (indicator.getChildCount() != ScreenIndicator.getScreenCount(indicator)) {
                indicator.removeAllViews();
                populate();
                return;
            }
            // Special screen views are left alone; each dot gets a new SelectorDrawable so it
            // picks up the ScreenIndicator's current drawables.
            for (int i = ScreenIndicator.getSpecialScreenCount(indicator); i < ScreenIndicator.getScreenCount(indicator); i++) {
                ImageView child = (ImageView) indicator.getChildAt(i);
                SelectorDrawable selectorDrawable = new SelectorDrawable(ScreenIndicator.getCurrentDrawable(indicator), ScreenIndicator.getNormalDrawable(indicator));
                child.setImageDrawable(selectorDrawable);
            }
        }
    }

    /**
     * A negative position appends the dot; in highlight mode the position is ignored and the
     * highlight is resynced from the indicator's counts.
     */
    public void addItem(int position) {
        if (mode == MODE_DOT) {
            addDot(position);
        } else {
            highlight.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentScreen(indicator), ScreenIndicator.getSpecialScreenCount(indicator), ScreenIndicator.getDefaultScreen(indicator));
        }
    }

    /**
     * In dot mode position is a child index, so it counts the special screen views placed before
     * the dots.
     */
    public void removeItem(int position) {
        if (mode == MODE_DOT) {
            indicator.removeViewAt(position);
        } else {
            highlight.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentScreen(indicator), ScreenIndicator.getSpecialScreenCount(indicator), ScreenIndicator.getDefaultScreen(indicator));
        }
    }

    /**
     * Dot mode walks every child, special views included, and flags only the one matching
     * position.
     */
    public void selectPage(int position) {
        if (mode == MODE_HIGHLIGHT) {
            highlight.setScreen(ScreenIndicator.getScreenCount(indicator), position, ScreenIndicator.getSpecialScreenCount(indicator), ScreenIndicator.getDefaultScreen(indicator));
        } else {
            for (int i = 0; i < ScreenIndicator.getScreenCount(indicator); i++) {
                ImageView img = (ImageView) indicator.getChildAt(i);
                // When reversed, child i stands for page count − i − 1; with 5 screens and
                // position 1, child 3 is selected.
                ScreenIndicator.updateDot(indicator, img, i, indicator.isReversed() ? (ScreenIndicator.getScreenCount(indicator) - i - 1 == position) : i == position);
            }
        }
    }

    /**
     * Offsets are passed on only in highlight mode; dots have no partial state.
     */
    public void setScrollOffset(float offset) {
        if (mode == MODE_HIGHLIGHT && highlight != null) {
            highlight.setPageOffset(ScreenIndicator.getCurrentScreen(indicator), offset);
        }
    }

    /**
     * Keeps the highlight's callback in step after the ScreenIndicator's callback changes; it does
     * nothing in dot mode.
     */
    public void updateClickCallback() {
        if (highlight != null) {
            highlight.setOnClickCallback(ScreenIndicator.getClickCallback(indicator));
        }
    }

    /**
     * Creates the highlight on entering highlight mode and detaches and drops it on leaving, so
     * the next highlight mode builds a new one.
     */
    private void updateMode() {
        mode = shouldUseHighlight() ? MODE_HIGHLIGHT : MODE_DOT;
        if (mode == MODE_HIGHLIGHT && highlight == null) {
            // Style 3 sets the constructor's boolean flag, and style 1 additionally selects
            // AppFlags.STYLE_DEFAULT.
            highlight = new IndicatorHighlight(indicator.getContext(), Color.WHITE, ScreenIndicator.getStyle(indicator) == 3);
            highlight.setOnClickCallback(ScreenIndicator.getClickCallback(indicator));
            if (ScreenIndicator.getStyle(indicator) == 1) {
                highlight.setStyle(AppFlags.STYLE_DEFAULT);
            }
        } else if (mode == MODE_DOT && highlight != null) {
            // The highlight is removed from whatever parent holds it, not only from this
            // indicator.
            if (highlight.getParent() != null) {
                ((ViewGroup) highlight.getParent()).removeView(highlight);
            }
            highlight = null;
        }
    }

    /**
     * Inflates one dot, inserts it at position (or at the end when position is negative) and wires
     * its drawable and click handling.
     */
    private void addDot(int position) {
        int childCount = indicator.getChildCount();
        if (position < 0) {
            position = childCount;
        }
        ImageView child = (ImageView) View.inflate(indicator.getContext(), R.layout.gh, null);
        int d = ScreenIndicator.getDotPadding(indicator);
        // Padding is applied only when non-zero, so a zero value leaves the inflated layout's own
        // padding.
        if (d != 0) {
            child.setPadding(d, d, d, d);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        indicator.addView(child, position, lp);
        SelectorDrawable selectorDrawable = new SelectorDrawable(ScreenIndicator.getCurrentDrawable(indicator), ScreenIndicator.getNormalDrawable(indicator));
        child.setImageDrawable(selectorDrawable);
        // The ScreenIndicator itself receives the dot clicks.
        child.setOnClickListener(indicator);
    }

    /**
     * Style 3 always uses the highlight; style 1 uses it for the default or a built-in theme, or
     * when the theme has no workspace_indicator_current drawable; every other style uses dots.
     */
    private boolean shouldUseHighlight() {
        return (ScreenIndicator.getStyle(indicator) == 1 && (Theme.isDefaultTheme(indicator.getContext())
                || (Theme.isBuiltInTheme(indicator.getContext())
                || ThemeResources.loadThemeDrawable(indicator.getContext(), "workspace_indicator_current", false) == null)))
                || ScreenIndicator.getStyle(indicator) == 3;
    }

    /**
     * Values stored in mode and returned by getMode.
     */
    private static final int MODE_DOT = 0;
    private static final int MODE_HIGHLIGHT = 1;
}
