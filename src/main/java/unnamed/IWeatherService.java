/*
 * Remote weather service contract, extending IInterface so it can be used across a binder; every
 * call can throw RemoteException when the remote side fails. It covers the saved city list and
 * current city, forecast and condition looked up by a city code, per-widget skin ids, cache
 * clearing, refresh and reset. isAvailable reports whether the service can serve data.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.util.List;

public interface IWeatherService extends IInterface {
	City getCurrentCity() throws RemoteException;

	City getCityById(long cityId) throws RemoteException;

	WeatherForecast getForecast(String cityCode) throws RemoteException;

	void setWidgetSkin(long widgetId, String skinId)
			throws RemoteException;

	void setCurrentCity(City city) throws RemoteException;

	WeatherCondition getCondition(String cityCode) throws RemoteException;

	String getSkin(long widgetId) throws RemoteException;

	List<City> getCities() throws RemoteException;

	void saveCity(City city) throws RemoteException;

	void clearCache() throws RemoteException;

	void addCity(City city) throws RemoteException;

	void refreshData() throws RemoteException;

	void removeCity(City city) throws RemoteException;

	void reset() throws RemoteException;

	boolean isAvailable() throws RemoteException;
}
