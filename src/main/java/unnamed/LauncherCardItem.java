package unnamed;

import android.app.Activity;
import android.view.View;

import com.norbelor.launcher.apps.components.IconView;

/**
 * A desktop card shown as one launcher icon: the icon view fills the card, and a click on it goes
 * to handleClickMainVew. The workspace item is handed in by init(LauncherWidgetItem).
 */
public abstract class LauncherCardItem extends ThemeableWidget {
    protected final IconView iconView;
    /** The same view as iconView. */
    protected final IconView item;
    /** The workspace item this card stands for. */
    protected LauncherWidgetItem widgetItem;

    public LauncherCardItem(Activity activity) {
        super(activity);
        iconView = new IconView(activity);
        item = iconView;
        addView(iconView);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickMainVew(v);
            }
        });
    }

    public void init(LauncherWidgetItem item) {
        this.widgetItem = item;
    }

    @Override
    public void init(AppListHost info) {
        super.init(info);
        init((LauncherWidgetItem) info);
    }

    /**
     * The folder this card sits in, or -1 when it is not in one.
     */
    public long getFolderId() {
        return widgetItem != null ? widgetItem.getFolderId() : -1;
    }

    public IconView getIconView() {
        return iconView;
    }

    public void handleClickMainVew(View v) {
    }

    public abstract String getLabel();

    public abstract void onAdded(boolean isNew);

    public abstract void onRemoved(boolean permanent);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onScreenOn();

    public abstract void onScreenOff();

    public abstract void onDestroy();
}
