/*
 * Binds GameBoostApp entries to item views for a game boost page. Each call to getView inflates a
 * new GameBoostItemView. The view, and for app entries also its inner q7 child, carries the entry
 * as its tag and reports clicks to the page, so the page's listener can tell from the tag which
 * entry was touched. The page's addMoreItem entry is drawn as an "add apps" tile instead of an
 * app.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.launcher.features.gameboost.GameBoostItemView;
import com.norbelor.launcher.features.gameboost.GameBoostPage;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostAdapter extends BaseAdapter {

    final GameBoostPage page;
    private LayoutInflater inflater;
    private List<GameBoostApp> items;
    private Activity activity;

    /**
     * The list is kept as given, not copied, and must hold only GameBoostApp objects, because
     * getView casts each element to that type.
     */
    public GameBoostAdapter(final GameBoostPage page, final Activity activity, final List items) {
        this.page = page;
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        GameBoostApp entry = items.get(position);
        GameBoostItemView view = (GameBoostItemView)inflater.inflate(R.layout.d7, page.container, false);
        view.setOnClickListener(page);
        view.setTag(entry);
        // Reference comparison: only the very object held in page.addMoreItem gets the add tile.
        if(entry == page.addMoreItem){
            Drawable icon = page.getResources().getDrawable(R.drawable.folder_add_more);
            
            // A gray rounded square with a 2 dp corner radius is layered beneath the add icon, so
            // the icon sits on a filled tile.
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setCornerRadius(ThemeResources.dipToPixels(page.getContext(), 2));
            gradient.setColor(0xffdadada);
        
            view.setIcon(new LayerDrawable(new Drawable[] {gradient, icon}));
            view.setText(page.getResources().getString(R.string.folder_add_apps));
        }else{
            // Regular entries get long-click handling, and the q7 child gets its own click
            // listener and tag, so taps on it reach the page with the same entry.
            View imageView = view.findViewById(R.id.q7);
            imageView.setOnClickListener(page);
            imageView.setTag(entry);
            view.setOnLongClickListener(page);
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
            view.setText(entry.label);
            view.setTag(entry);
            // The icon is looked up through the component intent built from the entry's package
            // and activity names.
            view.setIcon(IconCache.getInstance(page.getContext()).getIconForIntent(entry.toIntent()));
        }
        return view;
    }
}
