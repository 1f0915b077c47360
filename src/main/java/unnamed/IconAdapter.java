package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norbelor.launcher.App;
import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

/**
 * Makes the icon views of a search grid: one ScreenEditIcon of the layout getLayoutId() per app,
 * showing its icon and title, tagged with the app; clicks and long clicks go to the grid.
 */
public abstract class IconAdapter {
    protected final EditableGridView grid;
    protected final Context mContext;

    public IconAdapter(EditableGridView grid, Context context) {
        this.grid = grid;
        this.mContext = context;
    }

    protected abstract int getLayoutId();

    public ScreenEditIcon createIcon(ViewGroup parent, AppTag app) {
        ScreenEditIcon icon = (ScreenEditIcon) LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        bindIcon(icon, app);
        return icon;
    }

    protected void bindIcon(ScreenEditIcon icon, AppTag app) {
        icon.setIcon(app.item.getIcon(IconCache.getInstance(App.getInstance())));
        icon.setText(app.title);
        icon.setTag(app);
        icon.setOnClickListener(grid);
        icon.setOnLongClickListener(grid);
    }
}
