/*
 * Callbacks through which WeatherUpdateManager forwards broadcast events, which WeatherWidgetView2
 * implements to reload its city and weather data.
 */
package unnamed;

import com.norbelor.launcher.widget.clockweather.bean.City;

public interface WeatherUpdateListener {

	void onRefreshRequested();

	void onCitySwitched(City city);

	void onSettingsChanged(boolean refreshData);

	void onDataRefreshed();

	void onCityUpdated(City city);

	void onDaytimeChanged(boolean forceRefresh);

	void onNetworkStateChanged(boolean forceRefresh);
}
