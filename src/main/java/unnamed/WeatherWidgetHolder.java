/*
 * Holds the state of one widget's weather view and forwards clock, city, weather and theme updates
 * to the inflated WeatherWidgetView. Each forwarding method is synchronized and does nothing until
 * createView has set ready and the stored skin id passes isSkinValid. Updates sent before then are
 * dropped, except the city kept by applyCity and the size kept by setSize. createView replays the
 * stored size, widget id and city into the new view.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherWidgetHolder {

    private Context context;
    private WeatherWidgetView weatherView = null;
    private String skinId = null;// can only rely on this id to be valid after
    // createView
    private long widgetViewId = -1;
    private City city = null;
    private boolean ready = false;
    /**
     * Width and height from setSize, replayed into each view that createView builds.
     */
    private int[] widgetSize = new int[2];

    WeatherWidgetHolder(Context context) {
        this.context = context;
    }

    /**
     * Only records the id and city; they reach a view when createView runs.
     */
    void updateData(long id, City c) {
        widgetViewId = id;
        city = c;
    }

    synchronized View createView(String skin, ThemeSource ts) {
        try {
            // Clears the previous view, if any, while ready still refers to it.
            reloadData();
            // The stored id becomes the default skin, which isSkinValid accepts, so the layout
            // below is inflated.
            skinId = WeatherDataWrapper.DEFAULT_SKIN_ID;
            View view = null;
            if (isSkinValid()) {
                WeatherWidgetView wv = weatherView = (WeatherWidgetView) LayoutInflater
                        .from(context).inflate(
                                R.layout.hr, null);
                view = (View) wv;
                weatherView.setWidgetTheme(ts);
            }

            // Must be set before the replay calls below, since each of them checks it.
            ready = true;
            refreshView();
            setViewId(widgetViewId);
            setCityInfo(city);
            applyCity(city);
            return view;
        } catch (Exception e) {
            // A failure leaves the holder not ready, so later updates are ignored until a
            // createView call succeeds.
            ready = false;
            throw e;
        }
    }

    synchronized void setViewId(long id) {
        if (isReady() && isSkinValid()) {
            weatherView.setWidgetViewId(id);
        }
    }

    synchronized void setCityInfo(City city) {
        if (isReady() && isSkinValid()) {
            weatherView.setLastCity(city);
        }
    }

    synchronized void dispatchClick(View v) {
        if (isReady() && isSkinValid()) {
            weatherView.onClick(v);
        }
    }

    synchronized void refreshView() {
        if (isReady() && isSkinValid()) {
            weatherView.refresh();
            weatherView.setSize(widgetSize[0], widgetSize[1]);
        }
    }

    synchronized void setTime(Time time) {
        if (isReady() && isSkinValid()) {
            weatherView.updateTime(time);
        }
    }

    synchronized void setWeatherInfo(CurrentWeather cw, WeatherForecast wf) {
        if (isReady() && isSkinValid()) {
            weatherView.updateWeather(cw, wf);
        }
    }

    /**
     * The city is stored even when no view is ready, so createView can apply it later.
     */
    synchronized void applyCity(City city) {
        this.city = city;
        if (isReady() && isSkinValid()) {
            weatherView.setCityCache(this.city);
        }
    }

    synchronized void setNoDataState(boolean show) {
        if (isReady() && isSkinValid()) {
            weatherView.setNodataInfo(show);
        }
    }

    synchronized void showDateError() {
        if (isReady() && isSkinValid()) {
            weatherView.setDateError();
        }
    }

    synchronized void showNetworkError() {
        if (isReady() && isSkinValid()) {
            weatherView.setNetworkUnavailable();
        }
    }

    synchronized void applyTheme(ColorTint ct) {
        if (isReady() && isSkinValid()) {
            weatherView.updateWidgetInfo(ct);
        }
    }

    boolean isSkinValid() {
        return isBuiltinSkin(skinId);
    }

    boolean isBuiltinSkin(String skinId) {
        return WeatherDataWrapper.isDefaultSkin(skinId);
    }

    public String getSkinId() {
        return skinId;
    }

    private boolean isReady() {
        return ready;
    }

    /**
     * False until a ready view reports weather data.
     */
    public boolean isLoaded() {
        return isReady() && isSkinValid() ? weatherView.hasWeatherData() : false;
    }

    public void reloadData() {
        if (isReady() && isSkinValid()) {
            weatherView.clearWidget();
        }
    }

    public void updateCity(City city) {
        if (isReady() && isSkinValid()) {
            weatherView.updateCity(city);
        }
    }

    public WeatherWidgetView getWeatherView() {
        return weatherView;
    }

    /**
     * Unlike the other setters, this reaches any inflated view without checking ready.
     */
    public void setSize(int w, int h) {
        widgetSize[0] = w;
        widgetSize[1] = h;
        if (weatherView != null) {
            weatherView.setSize(w, h);
        }
    }

}
