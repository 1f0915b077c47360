/*
 * Declares what a skin view must accept from ClockWeatherController: a view id, theme, time,
 * weather, city and tint, flags for missing data, date errors and no network, clicks, refresh,
 * clearing and size.
 */
package unnamed;

import android.text.format.Time;
import android.view.View;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

public abstract interface ClockWeatherView {
	public void setWidgetViewId(long widgetViewId);

	public void setWidgetTheme(ThemeSource theme);

	public void updateTime(Time time);

	public void updateWeather(CurrentWeather condition,
			WeatherForecast forecast);

	public void updateCity(City city);

	public void updateWidgetInfo(ColorTint tint);

	public void setCityCache(City city);

	public boolean isContentShown();

	public void clearWidget();

	public void setLastCity(City city);

	public void setNodataInfo(boolean noData);

	public void setDateError();

	public void setNetworkUnavailable();

	public void onClick(View view);

	public void refresh();

	/**
	 * Receives the size stored in the controller, both after each inflate and whenever setSize
	 * changes it.
	 */
	public void setSize(int width, int height);
}
