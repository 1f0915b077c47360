package com.norbelor.launcher.widget.clockweather.components;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norbelor.launcher.widget.clockweather.IntegrateWeatherService;
import com.norbelor.launcher.widget.clockweather.bean.City;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.CityListAdapter;
import unnamed.CityPickListener;
import unnamed.CityQueryAdapter;
import unnamed.CityQueryEngine;
import unnamed.WeatherDataWrapper;

/**
 * City search: an edit box over a list. With nothing typed the list holds the recent and chosen
 * cities; typing searches the city server, a page at a time as the list is scrolled to its end.
 * A picked city becomes the weather city, and the widgets are told to switch to it.
 */
public class CityQueryView extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    private CityQueryEngine queryEngine;
    private final Object headerItem = new Object();
    private final CityQueryEngine.Options queryOptions = new CityQueryEngine.Options();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private EditText queryText;
    private ListView listView;
    private CityQueryAdapter recentAdapter;
    private CityListAdapter resultAdapter;
    private CityPickListener pickListener;
    private String query;
    private boolean showingResults;

    public CityQueryView(Context context) {
        this(context, null);
    }

    public CityQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.city_query_view, this);
        queryText = (EditText) findViewById(R.id.city_query_text);
        listView = (ListView) findViewById(R.id.city_query_list);
        recentAdapter = new CityQueryAdapter(this, context, R.layout.city_query_item);
        resultAdapter = new CityListAdapter(this, context, R.layout.city_list_item, listView, false, false);
        listView.setAdapter(recentAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        queryText.addTextChangedListener(this);
    }

    public static CityQueryEngine getQueryEngine(CityQueryView view) {
        return view.queryEngine;
    }

    public static void setQueryEngine(CityQueryView view, CityQueryEngine engine) {
        view.queryEngine = engine;
    }

    public static Object getHeaderItem(CityQueryView view) {
        return view.headerItem;
    }

    public static CityQueryEngine.Options getQueryOptions(CityQueryView view) {
        return view.queryOptions;
    }

    public void setCityPickListener(CityPickListener listener) {
        pickListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            recentAdapter.setQuery(null);
            listView.setAdapter(recentAdapter);
            showingResults = false;
        } else {
            if (!showingResults) {
                listView.setAdapter(resultAdapter);
                showingResults = true;
            }
            loadPage(1);
        }
    }

    /**
     * Asks the server for one page of the current query; an answer to an older query is dropped.
     */
    void loadPage(final int page) {
        final String pageQuery = query;
        final CityQueryEngine.Options options = new CityQueryEngine.Options();
        options.page = page;
        options.pageSize = queryOptions.pageSize;
        CityListAdapter.setLoading(resultAdapter, true);
        resultAdapter.updateFooter();
        new Thread(new Runnable() {
            public void run() {
                final List<City> cities = queryEngine.queryCities(pageQuery, options);
                handler.post(new Runnable() {
                    public void run() {
                        if (TextUtils.equals(pageQuery, query)) {
                            queryOptions.hasMore = options.hasMore;
                            resultAdapter.addPage(cities, options.hasMore, page);
                        }
                    }
                });
            }
        }, "city-query").start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof City) {
            pickCity((City) item);
        }
    }

    /**
     * The city is stored as the widget city and a recent one, its weather is fetched, and the
     * widgets switch to it.
     */
    public void pickCity(City city) {
        Context context = getContext();
        WeatherDataWrapper.saveCity(context, city);
        WeatherDataWrapper.addRecentCity(context, city);
        WeatherDataWrapper.addUserCity(context, city);
        context.startService(new Intent(context, IntegrateWeatherService.class).setAction(IntegrateWeatherService.ACTION_UPDATE));
        context.sendBroadcast(new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY")
                .putExtra("extra_date_choose_city", city.toString()));
        if (pickListener != null) {
            pickListener.onCityChanged(city);
        }
    }

    public boolean onBackPressed() {
        if (pickListener != null) {
            pickListener.onBackBtnClick();
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showingResults && queryOptions.hasMore && !CityListAdapter.isLoading(resultAdapter)
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(resultAdapter.getPage() + 1);
        }
    }
}
