/*
 * Turns system time broadcasts and app-specific weather broadcasts into calls on one
 * WeatherUpdateListener. registerReceiver builds the intent filter on first use and registers the
 * receiver on the given context, and unregisterReceiver removes it. Both swallow any exception the
 * context throws. Across minute ticks the receiver keeps a day-or-night flag, so it reports only
 * transitions and not every tick. Every notify helper does nothing when the listener is null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import com.norbelor.launcher.widget.clockweather.bean.City;

public class WeatherUpdateManager {
	private Context context;
	private WeatherUpdateListener listener;
	private IntentFilter intentFilter;
	/**
	 * Last day-or-night state seen on a minute tick. It starts false, so the first tick in a
	 * daytime hour after construction counts as a change.
	 */
	private boolean daytimeFlag = false;

	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A minute tick triggers a refresh at 00:00 or when the day-or-night state flips. For
			// example, with the flag false, a daytime tick returns true and refreshes once, and
			// later daytime ticks return false. At 00:00 the midnight check short-circuits, so the
			// flag is not updated on that tick.
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				Time now = currentTime();
				if (isMidnight(now)) {
					notifyRefreshed(true);
				} else if (updateDaytimeFlag(now)) {
					notifyRefreshed(true);
				}
			}

			// This chain runs separately from the tick check above. A data-refresh broadcast calls
			// onDaytimeChanged(true) and then onNetworkStateChanged(true), in that order.
			if ("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_DATA_REFRESH".equals(action)) {
				notifyDataChanged(true);
				notifyRefreshed(true);
			} else if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED
					.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action) ||
					Intent.ACTION_LOCALE_CHANGED.equals(action)) {
				// Date, clock, time zone and locale changes all end in onSettingsChanged(true).
				notifyRefresh(true);
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY".equals(action)) {
				// The city arrives as a string extra. A missing extra, or one for which City.parse
				// returns null, ends without any callback.
				String chooseCity = intent.getStringExtra("extra_date_choose_city");
				if (chooseCity != null) {
					City city = City.parse(chooseCity);
					if (city != null) {
						notifyCityChanged(city);
					}
				}
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY_FROM_ACTIVITY".equals(action)) {
				// This action carries no city, so the listener receives onCityUpdated(null).
				notifyCityChanged(null);
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_UNIT_REFRESH".equals(action)) {
				notifyUnitChanged();
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_NO_AVAILABLE_NETWORK".equals(action)) {
				notifyNoNetwork();
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_CITY_REFRESH".equals(action)) {
				handleCityIntent(intent);
			} else if ("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.CITY_REFRESH".equals(action)) {
				// A plain city refresh maps to onNetworkStateChanged(false), which reloads from
				// cache without querying the service.
				notifyRefreshed(false);
			}

		}
	};

	public WeatherUpdateManager(Context context, WeatherUpdateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void registerReceiver() {
		// The filter is created once and reused by later register calls.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY");
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY_FROM_ACTIVITY");
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_UNIT_REFRESH");
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_DATA_REFRESH");
			intentFilter.addAction(
					"launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_NO_AVAILABLE_NETWORK");
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.CITY_REFRESH");
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
			intentFilter.addAction("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_CITY_REFRESH");
		}

		try {
			context.registerReceiver(timeReceiver, intentFilter);
		} catch (Exception ignored) {
			// ignored
		}
	}

	public void unregisterReceiver() {
		try {
			context.unregisterReceiver(timeReceiver);
		} catch (Exception ignored) {
			// ignored
		}
	}

	/**
	 * Returns a Time set to now in the device's default time zone, whose hour and minute drive the
	 * checks below.
	 */
	final Time currentTime() {
		Time time = new Time();
		time.setToNow();
		return time;
	}

	/**
	 * True only when both hour and minute are zero.
	 */
	private boolean isMidnight(Time now) {
		int hour = now.hour;
		int minute = now.minute;
		boolean isMidnight = hour == 0 && minute == 0;
		return isMidnight;
	}

	/**
	 * Stores the current day-or-night state and reports whether it differs from the stored one.
	 * Because each call overwrites the flag, a second call on the same tick would return false.
	 */
	private boolean updateDaytimeFlag(Time now) {
		boolean isDayTime = DateHelper.isDaytimeHour(now.hour);
		boolean dayTimeChanged = isDayTime != daytimeFlag;
		daytimeFlag = isDayTime;
		return dayTimeChanged;
	}

	/**
	 * Unlike the SWITCH_WIDGET_CITY path, this passes the parse result of the cityCode extra
	 * straight to onCitySwitched, with no null test on the result.
	 */
	private void handleCityIntent(Intent intent) {
		if (listener != null) {
			City extraCity = City.parse(intent.getStringExtra("cityCode"));
			listener.onCitySwitched(extraCity);
		}
	}

	/**
	 * The no-network broadcast ends here as onRefreshRequested.
	 */
	final void notifyNoNetwork() {
		if (listener != null) {
			listener.onRefreshRequested();
		}
	}

	private void notifyCityChanged(City city) {
		if (listener != null) {
			listener.onCityUpdated(city);
		}
	}

	private void notifyRefresh(boolean cityChanged) {
		if (listener != null) {
			listener.onSettingsChanged(cityChanged);
		}
	}

	private void notifyDataChanged(boolean daytimeChanged) {
		if (listener != null) {
			listener.onDaytimeChanged(daytimeChanged);
		}
	}

	final void notifyRefreshed(boolean daytimeChanged) {
		if (listener != null) {
			listener.onNetworkStateChanged(daytimeChanged);
		}
	}

	public void notifyUnitChanged() {
		if (listener != null) {
			listener.onDataRefreshed();
		}
	}

}
