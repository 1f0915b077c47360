/*
 * Lists cities for a search view: a header row first, then recently stored cities, then query
 * results. A query engine is created on the view if none is set yet. setQuery fetches default or
 * matching cities and reads the stored recent list. mergeCities then builds the list and refreshes
 * the view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.components.CityQueryView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Adapter that binds queried cities to the list item views.
 */
public class CityQueryAdapter extends BaseAdapter {

    final CityQueryView queryView;
    private final LayoutInflater inflater;
    private final int itemLayoutRes;

    private List<City> cities = new ArrayList<City>();
    private String query = null;

    public CityQueryAdapter(CityQueryView queryView, Context context, int itemLayoutRes) {
        this.queryView = queryView;
        this.itemLayoutRes = itemLayoutRes;
        // The inflater comes from the query view's context, while the engine is built from the
        // context argument.
        this.inflater = (LayoutInflater) queryView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // cities is always empty at this point, so this branch always runs and loads the default
        // list.
        if (cities.isEmpty()) {
            if (CityQueryView.getQueryEngine(queryView) == null)
                CityQueryView.setQueryEngine(queryView, new CityQueryEngine(context, context.getPackageName()));
            setQuery((String) null);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the leading header item
        return cities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return CityQueryView.getHeaderItem(queryView);
        }
        return cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        if (resultView == null) {
            resultView = inflater.inflate(itemLayoutRes, parent, false);
        }
        // Item layouts must have a TextView as their root view, since the recycled view is cast
        // directly.
        TextView tv = (TextView) resultView;
        Object object = getItem(position);
        // Each row's tag holds its item, so code that handles clicks can read the City or header
        // from the view.
        tv.setTag(object);
        if (object instanceof City) {
            City city = (City) object;
            tv.setText(city.getName());
        } else {
            tv.setText(R.string.dx);
        }
        return resultView;
    }

    public void setQuery(String newQuery) {
        this.query = newQuery;
        cities.clear();
        // A null or empty query loads the engine's default cities; anything else is searched with
        // the view's query options.
        List<City> queriedCities = TextUtils.isEmpty(newQuery)
                ? CityQueryView.getQueryEngine(queryView).getDefaultCities()
                : CityQueryView.getQueryEngine(queryView).queryCities(newQuery, CityQueryView.getQueryOptions(queryView));
        List<City> recentCities = WeatherDataWrapper.loadCityList(queryView.getContext());
        mergeCities(queriedCities, recentCities);
    }

    // Recent cities first (newest first), then the queried ones not already listed
    private void mergeCities(List<City> queried, List<City> recent) {
        // Duplicates are checked with List.contains, so City.equals decides them; recent [A, B]
        // with queried [B, C] gives B, A, C, and duplicates within the queried list stay.
        for (int i = recent.size() - 1; i >= 0; i--) {
            cities.add(recent.get(i));
        }

        for (City city : queried) {
            if (!recent.contains(city)) {
                cities.add(city);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns true only when a query is set; setQuery(null) clears it, so a second call returns
     * false, while a stored empty string still counts as set.
     */
    public boolean clearQuery() {
        if (query != null) {
            setQuery((String) null);
            return true;
        }
        return false;
    }

    /**
     * The given list takes the recent-city slot, so its entries come first in reverse order,
     * followed by the default cities not already in it.
     */
    public void addCities(List<City> queriedCities) {
        cities.clear();
        List<City> recentCities = queriedCities;
        mergeCities(CityQueryView.getQueryEngine(queryView).getDefaultCities(), recentCities);
    }
}
