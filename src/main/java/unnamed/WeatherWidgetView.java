/*
 * Serves as the base view for clock and weather widgets. Subclasses must supply time, weather,
 * city, network, no-data and theme updates. The other hooks do nothing by default, return false or
 * 0, and are overridden where a widget needs them.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

public abstract class WeatherWidgetView extends RelativeLayout implements ClockWeatherView {

    public WeatherWidgetView(Context context) {
        super(context);
    }

    public WeatherWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void updateTime(Time time);
    public abstract void updateWeather(CurrentWeather currentWeather, WeatherForecast forecast);
    public abstract void updateCity(City city);
    public abstract void setNetworkUnavailable();
    public abstract void setNodataInfo(boolean isShowNoData);
    public abstract void setWidgetTheme(ThemeSource theme);

    /**
     * The default ignores the listener, so clicks only work in subclasses that override this.
     */
    public void setOnContentClickListener(ContentClickListener listener) {

    }

    public void refresh() {
    }

    public boolean isRefreshing() {
        return false;
    }

    public void setRefreshing(boolean refreshing) {
    }

    public long getUpdateTime() {
        return 0;
    }

    public void setDateError() {
    }

    public void reset() {

    }

    public void setWidgetData(ColorTint tint) {
    }

    public void setCellSize(int hSize, int vSize) {

    }

    /**
     * False by default; the base class keeps no weather data.
     */
    public boolean hasWeatherData() {
        return false;
    }
}
