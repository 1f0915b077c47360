package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Base of the launcher's own widgets: a view placed on the workspace by its AppListHost record,
 * told of the launcher's life cycle and re-skinned by the current theme (ThemeApplier2).
 */
public abstract class ThemeableWidget extends FrameLayout {

    /** Set by LongPressChecker once the long press it waited for has been performed. */
    boolean hasPerformedLongPress;
    /** Window attach count when the long-press check was armed. */
    int windowAttachCount;
    protected AppListHost info;

    public ThemeableWidget(Context context) {
        super(context);
    }

    public void init(AppListHost info) {
        this.info = info;
    }

    public AppListHost getInfo() {
        return info;
    }

    public String getLabel() {
        return null;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public int getSpanX() {
        return 1;
    }

    public int getSpanY() {
        return 1;
    }

    /** Widget type whose theme assets apply to this widget (WidgetType), or null. */
    public String getWidgetViewType() {
        return null;
    }

    /** Applies a theme's assets for getWidgetViewType(); null restores the default look. */
    public void applyTheme(ThemeSource source) {
    }

    public void applyTheme(ThemeConfig config) {
    }

    public boolean acceptByDockbar() {
        return false;
    }

    public boolean acceptByFolder() {
        return false;
    }

    public void onAdded(boolean created) {
    }

    public void onRemoved(boolean dropped) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onScreenOn() {
    }

    public void onScreenOff() {
    }

    public void screenIn() {
    }

    public void screenOut() {
    }

    protected boolean onWindowShown() {
        return false;
    }

    protected boolean onWindowHidden() {
        return false;
    }

    /** Reachable by LongPressChecker. */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    protected boolean allowsTouch() {
        return true;
    }

    protected boolean isFlashEnabled() {
        return false;
    }
}
