package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import java.util.List;

/**
 * A grid of the apps a search finds: refresh(query) searches again and shows one icon per app,
 * getColumnCount() per row. A click launches the app of the icon; subclasses decide the search,
 * the icons (createIconAdapter) and long clicks.
 */
public abstract class EditableGridView extends GridLayout implements View.OnClickListener, View.OnLongClickListener {
    protected List<View> iconViews;
    protected String query;
    private IconAdapter adapter;

    public EditableGridView(Context context, String query) {
        super(context);
        this.query = query;
        setColumnCount(4);
    }

    protected abstract List<AppTag> searchItems(String query, Cancelable signal);

    protected abstract IconAdapter createIconAdapter();

    public void refresh(String query) {
        this.query = query;
        if (adapter == null) {
            adapter = createIconAdapter();
        }
        removeAllViews();
        List<AppTag> apps = searchItems(query, new Cancelable() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        for (AppTag app : apps) {
            addView(adapter.createIcon(this, app));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppTag) {
            AppTag app = (AppTag) v.getTag();
            if (app.item.getIntent() != null) {
                IntentLauncher.start(getContext(), app.item.getIntent());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
