/*
 * Lists the search engines in the engine picker popup. Each row shows the engine's name and icon,
 * and a mark when the engine is the current one. Tapping a row saves that engine through
 * SearchManager. The engine SearchManager returns is then applied to the popup, and the popup is
 * hidden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.widget.search.SearchPopupView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SearchPopupAdapter extends ArrayAdapter<SearchEngine> implements AdapterView.OnItemClickListener {
    final SearchPopupView popup;
    public SearchPopupAdapter(SearchPopupView popupView, Context context, List<SearchEngine> engines) {
        super(context, 0, engines);
        popup = popupView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchEngine engine = getItem(position);
        View view = convertView;
        // Rows are reused through convertView. Every row field is set again below, so no value is
        // left from a previous engine.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.gv, null);
        }
        view.setTag(engine);
        TextView view2 = (TextView)view.findViewById(R.id.o_);
        view2.setText(engine.getLabel());
        // Text color and left margin are applied in code on every bind, so they do not depend on
        // the inflated layout.
        view2.setTextColor(-12698050);
        ((ViewGroup.MarginLayoutParams)((TextView)view.findViewById(R.id.o_)).getLayoutParams())
                .leftMargin = ThemeResources.dipToPixels(getContext(), 8);
        view.findViewById(R.id.z0).setBackgroundDrawable(null);
        // Mark the currently selected engine
        if(SearchPopupView.getCurrentEngine(popup).getId()==engine.getId())
            ((ImageView)view.findViewById(R.id.go)).setImageResource(R.drawable.qk);
        else
            ((ImageView)view.findViewById(R.id.go)).setImageResource(0);
        
        SearchIconRequest request = new SearchIconRequest(engine, engine.getIconUrl(), view, popup.iconSize, 4);
        // The loader returns a request only when the bitmap is available at once. Otherwise the
        // icon view keeps its current content here.
        request = (SearchIconRequest) SearchPopupView.getBitmapLoader(popup).loadBitmap(request);
        if(request!=null)
            ((ImageView)view.findViewById(R.id.icon)).setImageBitmap(request.bitmap);
        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The engine is read back after saving, so the popup gets whatever SearchManager reports
        // as current, not the clicked item itself.
        SearchManager.saveEngine(getContext(), getItem(position));
        SearchEngine engine = SearchManager.getEngine(getContext());
        SearchPopupView.setEngine(popup, engine);
        SearchPopupView.setPopupShown(popup, false);
    }
}
