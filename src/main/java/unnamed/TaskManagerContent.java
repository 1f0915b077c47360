package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.norbelor.launcher.widget.taskmanager.DefaultContentView;

/**
 * Content of the one-cell task manager widget (CellView): a DefaultContentView whose level is the
 * freed-memory share, flashed while a boost runs.
 */
public class TaskManagerContent implements ContentHolder {
    private final DefaultContentView contentView;
    private WidgetCallback listener;

    public TaskManagerContent(Activity activity) {
        contentView = new DefaultContentView(activity, null);
        contentView.setSize(IconSizeHelper.getIconSize(activity));
        contentView.updateIcon(null);
    }

    @Override
    public View getView() {
        return contentView;
    }

    public DefaultContentView getContentView() {
        return contentView;
    }

    public void setListener(WidgetCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setProgress(int percent) {
        contentView.updateMaxLevel(percent);
    }

    @Override
    public void updateProgress(int percent) {
        contentView.applyLevel(percent);
    }

    @Override
    public void attachHandler(ContextHandler handler) {
        contentView.startAnimation(handler);
    }

    @Override
    public void hideFlash() {
        contentView.finishAnimation();
    }

    public void stopAnimation() {
        contentView.finishAnimation();
    }

    public void setTextHidden(boolean hidden) {
        contentView.setTextHidden(hidden);
    }

    /** Labels are dark over a light wallpaper and white over a dark one. */
    public void applyTone(WallpaperTone tone) {
        contentView.setTextColor(tone == WallpaperTone.LIGHT ? Color.BLACK : Color.WHITE);
    }

    /** The theme changed: the level icon is made again in the theme's style. */
    public void updateTheme(ThemeConfig theme) {
        contentView.updateIcon(null);
    }
}
