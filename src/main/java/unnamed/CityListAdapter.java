/*
 * Keeps a paged list of cities for a ListView, with an optional header row placed before them and
 * a footer that shows either a spinner or text. Each addPage call either starts a new list or
 * appends to the current one. It then records whether more pages exist and clears the loading
 * flag. updateFooter attaches or removes the footer to match that flag. getItem shifts positions
 * past the header, and getView binds each row through a CityViewHolder, showing the loading state
 * for any item that is not a City.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.components.CityQueryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Paged adapter that binds city data to the list item views.
 */
public class CityListAdapter extends BaseAdapter {

    final CityQueryView queryView;
    private final LayoutInflater inflater;
    private final int itemLayoutRes;

    private List<City> cities = new ArrayList<City>();
    private boolean hasMore = true;
    private boolean loading = false;
    private int page;
    private boolean hasHeader;

    private View footerView, footerText;
    private ProgressBar progressBar;
    private ListView listView;
    private boolean nameOnly;

    /**
     * Static accessors take the adapter as an argument; setLoading returns the value it was given
     * and does not call updateFooter, so the footer reflects it only at the next updateFooter
     * call.
     */
    public static View getFooterView(CityListAdapter adapter) {
        return adapter.footerView;
    }

    public static boolean setLoading(CityListAdapter adapter, boolean loading) {
        adapter.loading = loading;
        return loading;
    }

    public static boolean isLoading(CityListAdapter adapter) {
        return adapter.loading;
    }

    public CityListAdapter(CityQueryView queryView, Context context, int itemLayoutRes, ListView listView, boolean nameOnly, boolean hasHeader) {
        this.queryView = queryView;
        this.itemLayoutRes = itemLayoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent so it can be attached and detached later by
        // updateFooter.
        footerView = inflater.inflate(R.layout.bt, null);
        footerText = footerView.findViewById(R.id.li);
        progressBar = (ProgressBar) footerView.findViewById(R.id.lh);
        // The spinner drawable is 28dp square, and its bounds are set to the same size so it draws
        // at that size inside the ProgressBar.
        ArcSpinnerDrawable drawable = new ArcSpinnerDrawable(context, ThemeResources.dipToPixels(context, 28));
        drawable.setBounds(0, 0, ThemeResources.dipToPixels(context, 28), ThemeResources.dipToPixels(context, 28));
        progressBar.setIndeterminateDrawable(drawable);

        this.listView = listView;
        this.nameOnly = nameOnly;
        this.hasHeader = hasHeader;
    }

    public void addPage(Collection<City> newCities, boolean hasMore, int page) {
        // Any page of 1 or below starts a fresh list and is normalised to 1, so a call with page 0
        // stores page 1; higher pages append.
        if (page <= 1) {
            cities.clear();
            page = 1;
        }
        this.page = page;
        // A null collection adds nothing, but hasMore, the loading flag and the footer are still
        // updated.
        if (newCities != null) {
            for (City city : newCities) {
                cities.add(city);
            }
        }
        this.hasMore = hasMore;
        loading = false;
        updateFooter();
        notifyDataSetChanged();
    }

    public int getPage() {
        return page;
    }

    @Override
    public int getCount() {
        // With a header, one extra row for the leading header item
        int count = cities.size();
        if (hasHeader) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With a header, row 0 is the header item and row 3 maps to cities index 2.
        if (hasHeader) {
            if (position == 0) {
                return CityQueryView.getHeaderItem(queryView);
            } else {
                position = position - 1;
            }
        }
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        CityViewHolder holder = null;
        // Rows are recycled: a new view gets its holder stored as the tag, and a reused view gets
        // it back from there.
        if (resultView == null) {
            resultView = inflater.inflate(itemLayoutRes, parent, false);
            holder = new CityViewHolder(resultView);
            resultView.setTag(holder);
        } else {
            holder = (CityViewHolder) resultView.getTag();
        }
        Object object = getItem(position);
        if (object instanceof City) {
            holder.bind((City) object, nameOnly);
            // The City is stored on the name view's tag so later code can read the bound city from
            // that view.
            holder.nameText.setTag(object);
        } else {
            holder.showLoading();
        }
        return resultView;
    }

    public void updateFooter() {
        // addFooter
        if (hasMore && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        } else if (!hasMore && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
        }
    }
}
