/*
 * Drives one clock-weather widget. Loader tasks read the skin id, city, forecast and current
 * weather from local preferences or from a bound service into shared fields. Each task then sends
 * a message code to a handler, which pushes the data into the host's WeatherWidgetHolder. In local
 * mode the fetch methods run their task on the calling thread, and the message is handled inline
 * when that is the handler's thread; otherwise tasks queue on a TaskQueueThread and messages are
 * posted. initHandler must run before any task, since sendHandlerMessage dereferences the handler.
 * Codes: 0 city, time and weather; 1 weather; 2 city; 3 skin rebuild.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class SimpleWeatherView {

	Context context;
	final WidgetHost host;

	String skinId;
	City city;
	/**
	 * forecast and condition are written by the loader tasks and read by the handler when it
	 * applies weather.
	 */
	WeatherForecast forecast;
	CurrentWeather condition;
	/**
	 * Day number (epoch milliseconds divided by one day) of the last stale-data toast; 0 means no
	 * toast since the data was last valid.
	 */
	private long lastNotifyDay;

	private ContextHandler handler;
	private TaskQueueThread worker;

	/**
	 * Switches the static WidgetHost.localMode on, which affects every instance, and starts the
	 * worker at once; the handler stays null until initHandler is called.
	 */
	public SimpleWeatherView(WidgetHost host, Context context) {
		this.host = host;
		this.handler = null;
		this.worker = new TaskQueueThread();
		this.context = context;
		this.enableLocalMode();
		this.worker.start();
	}

	/**
	 * Uses the city carried in the "cityCode" extra and pushes it to the holder; if parsing or
	 * applying it throws, the city is reloaded from storage, and a failure there is only logged.
	 */
	public void loadCityFromIntent(Intent intent) {
        this.prepare();

        try {
            city = City.fromString(intent.getStringExtra("cityCode"));
            fetchCity(false);
        } catch (Exception e) {
        	try {
        		fetchCity(true);
        	} catch(Exception ee) {
        		Log.e("WeatherWidget.SimpleWeatherView", "loadCity from storage error", ee);
        	}
        }
    }
	
	/**
	 * On the handler's looper thread the message is handled synchronously, so a local-mode task
	 * finishes its view update before returning; from any other thread it is queued to the
	 * handler.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = Message.obtain(handler, what);
		if (handler.getLooper().getThread() == Thread.currentThread()) {
			handler.handleMessage(msg);
		} else {
			msg.sendToTarget();
		}
	}

	public void initHandler() {
		if (null != handler) return;
		handler = new ContextHandler() {
			@Override
			protected Context getContext() {
				return context;
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // city, time and weather
					// A full update covers city and weather, so pending city-only, weather-only
					// and duplicate full updates are dropped.
					removeMessages(2);
					removeMessages(1);
					removeMessages(0);
					// While the host reports busy nothing is applied; the loaded fields stay in
					// place for a later apply.
					if (!host.isBusy()) {
						saveCityToHost(city);
						updateTime();
						fetchWeather(false);
					}
					break;
				case 1: // weather only
					removeMessages(1);
					if (!host.isBusy()) {
						fetchWeather(false);
					}
					break;
				case 2: // city only
					removeMessages(2);
					if (!host.isBusy()) {
						saveCityToHost(city);
					}
					break;
				case 3: { // skin changed, rebuild the view
					// The rebuild below applies city, time and weather itself, so pending codes 2
					// and 1 and duplicate 3s are removed.
					removeMessages(3);
					removeMessages(2);
					removeMessages(1);

					// Rebuilds only when a skin id was loaded and it differs from the one the
					// holder reports.
					if (skinId != null && !skinId.equals(host.holder.getSkinId())) {
						if(!skinId.equals(WeatherDataWrapper.DEFAULT_SKIN_ID))
                            WeatherUtils.onUpdate(context, skinId);
						try {
							// If createView or the updates throw, the catch shows the host's error
							// view, and the old views are not removed here.
							View view = host.holder.createView(skinId, host.theme);
							saveCityToHost(city);
							updateTime();
							fetchWeather(false);

							host.removeAllViews();
							host.currentView = null;
							if(view instanceof LinearLayout) {
								((LinearLayout)view).setGravity(android.view.Gravity.CENTER);
							}
							host.addView(view);
							host.onViewReady();
						} catch (Exception e) {
							try {
								host.showErrorView();
							} catch(Exception e2) {
								Log.e("WeatherWidget.SimpleWeatherView", "error when set error view", e2);
							}
						}
					}
				}
				default:
					break;
				}
			}
		};// end handler
	}

	/**
	 * Loads a city if none is held, hands the widget id and city to the holder, then loads the
	 * skin, which ends in code 3 and a possible rebuild.
	 */
	void syncCity() {
		if (null == this.city) this.city = this.loadCity();
		host.holder.updateData(host.widgetId, city);
		applySkin();
	}

	/**
	 * enqueue ignores a task that is already waiting, so repeated refresh requests made before the
	 * worker runs collapse into one run.
	 */
	void requestRefresh() {
		worker.enqueue(refreshTask);
	}

	/**
	 * With load true the data is fetched again (on the worker unless in local mode) and applied
	 * through code 1; with false the fields already held are applied at once. Any Throwable is
	 * logged, not thrown.
	 */
	void fetchWeather(boolean load) {
		try {
			if (load) {
				if (this.isLocalMode()) {
					this.startTask.run();
				} else {
					worker.enqueue(this.startTask);
				}
			} else {
				applyWeather(this.condition, this.forecast);
			}
		} catch (Throwable e) {
			Log.e("WeatherWidget.SimpleWeatherView", "fetchWeather error", e);
		}
	}

	void fetchCity(boolean load) {
		if (load) {
			if (this.isLocalMode()) {
				this.cityLoadTask.run();
			} else {
				worker.enqueue(this.cityLoadTask);
			}
		} else {
			this.saveCityToHost(this.city);
		}
	}
	
	/**
	 * Either reloads everything through defaultTask and code 0, or applies the held city, clock
	 * time and weather directly.
	 */
	void refreshSkinView(boolean load) {
		if (load) {
			if (this.isLocalMode()) {
				this.defaultTask.run();
			} else {
				worker.enqueue(this.defaultTask);
			}
		} else {
			saveCityToHost(this.city);
			updateTime();
			this.fetchWeather(false);
		}
	}

	void applySkin() {
		if (WidgetHost.localMode) {
			this.skinLoadTask.run();
		} else {
			worker.enqueue(this.skinLoadTask);
		}
	}

	void updateTime() {
		setTimeInHost(host.currentTime());
	}

	/**
	 * Stops the worker, which leaves queued tasks unrun, and unbinds only when both connection and
	 * service are set.
	 */
	void release() {
		worker.shutdown();
		if (null != host.connection && null != host.service) {
			host.hostContext.unbindService(host.connection);
		}
	}

	void enableLocalMode() {
		WidgetHost.localMode = true;
	}

	boolean isLocalMode() {
		return WidgetHost.localMode;
	}

	/**
	 * RemoteException from the service is ignored, and the host is told the refresh finished in
	 * every case.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (!WidgetHost.localMode) syncCity();
			try {
				if (host.service.isAvailable()) {
					sendHandlerMessage(4);
				} else {
					host.service.saveCity(host.cityState.city);
				}
			} catch (RemoteException e) {}
			if (host.refreshPending) {
				host.refreshPending = false;
			}
			host.finishRefresh();
		}// end run
	};
	
	private Runnable startTask = new Runnable() {
		@Override
		public void run() {
			// Loads the city only when none is held, then always fetches forecast and condition
			// for that city.
			if (city == null) {
				city = loadCity();
				saveCityToHost(city);
			}
			forecast = getWeatherForecast();
			condition = getWeatherCondition();
			sendHandlerMessage(1);
		}// end run
	};
	
	private Runnable defaultTask = new Runnable() {
		@Override
		public void run() {
			city = loadCity();
			forecast = getWeatherForecast();
			condition = getWeatherCondition();
			sendHandlerMessage(0);
		}// end run
	};
	
	private Runnable cityLoadTask = new Runnable() {
		@Override
		public void run() {
			city = loadCity();
			sendHandlerMessage(2);
		}
	};

	/**
	 * Order matters: the weather lookups key on the city loaded just before them.
	 */
	private Runnable skinLoadTask = new Runnable() {
		@Override
		public void run() {
			skinId = loadSkin();
			city = loadCity();
			forecast = getWeatherForecast();
			condition = getWeatherCondition();
			sendHandlerMessage(3);
		}
	};

	/**
	 * Persists the current skinId before reloading, then ends in the same code 3 as skinLoadTask.
	 */
	private Runnable skinChangeTask = new Runnable() {
		@Override
		public void run() {
			saveSkinId(skinId);
			city = loadCity();
			forecast = getWeatherForecast();
			condition = getWeatherCondition();
			sendHandlerMessage(3);
		}
	};

	private void setTimeInHost(Time time) {
		host.holder.setTime(time);
	}

	/**
	 * In local mode any Throwable while reading preferences yields null; in service mode null
	 * comes back when the service is disconnected, the city is null or the call fails.
	 */
	final WeatherForecast getWeatherForecast() {
		if (WidgetHost.localMode) {
			WeatherCondition wc = null;
			try {wc = WeatherDataWrapper.loadWeatherCondition(context, city);} catch(Throwable e) {}
			
			return wc != null ? wc.getForecast(host.getContext(), false) : null;
		} else {
			if (host.isServiceConnected()) {
				try {
					if (city != null) {
						return host.service.getForecast(city.getCode());
					}
				} catch (RemoteException e) {
					Log.e("WeatherWidget.SimpleWeatherView",
							"getWeatherForecast from service error", e);
				}
			}
			return null;
		}
	}

	/**
	 * Unlike the forecast path, exceptions from loadWeatherCondition propagate to the caller here.
	 */
	final CurrentWeather getWeatherCondition() {
		if (WidgetHost.localMode) {
			WeatherCondition wc = WeatherDataWrapper.loadWeatherCondition(context, city);
			return wc != null ? wc.getCurrentWeather() : null;
		} else {
			if (host.isServiceConnected()) {
				try {
					if (city != null) {
						WeatherCondition wc = host.service.getCondition(city.getCode());
						return wc != null ? wc.getCurrentWeather() : null;
					}
				} catch (RemoteException e) {
					Log.e("WeatherWidget.SimpleWeatherView",
							"getWeatherForecast from service error", e);
				}
			}
			return null;
		}
	}

	final City loadCity() {
		if (WidgetHost.localMode) {
			return WeatherDataWrapper.loadCity(context);
		} else {
			if (host.isServiceConnected()) {
				try {
					return host.service.getCurrentCity();
				} catch (RemoteException e) {
					Log.e("WeatherWidget.SimpleWeatherView",
							"getCityFromCache from service error", e);
				}
			}
			return null;
		}
	}

	final String loadSkin() {
		if (WidgetHost.localMode) {
			// Local reads fall back to DEFAULT_SKIN_ID when the widget has no saved skin.
			return WeatherDataWrapper.loadSkin(context, host.widgetId);
		} else {
			if (host.isServiceConnected()) {
				try {
					return host.service.getSkin(host.widgetId);
				} catch (RemoteException e) {
					Log.e("WeatherWidget.SimpleWeatherView",
							"getSkin from service error", e);
				}
			}
			if (TextUtils.isEmpty(WeatherDataWrapper.DEFAULT_SKIN_ID)) {
			}
			// DEFAULT_SKIN_ID always passes isDefaultSkin, so the fallback is the dynamic skin
			// when the host has a theme, and the default skin otherwise.
			if (WeatherDataWrapper.isDefaultSkin(WeatherDataWrapper.DEFAULT_SKIN_ID)
					&& null != host.theme) {
				return WeatherDataWrapper.DYNAMIC_SKIN_ID;
			} else {
				return WeatherDataWrapper.DEFAULT_SKIN_ID;
			}
		}
	}

	/**
	 * Updates the field first, then persists to preferences or to the service; service errors are
	 * only logged.
	 */
	private void saveSkinId(String skin) {
		skinId = skin;
		if (WidgetHost.localMode) {
			WeatherDataWrapper.saveSkin(context, host.widgetId, skin);
		} else {
			if (host.isServiceConnected()) {
				try {
					host.service.setWidgetSkin(host.widgetId,
							skin);
				} catch (RemoteException e) {
					Log.e("WeatherWidget.SimpleWeatherView",
							"getSkin from service error", e);
				}
			}
		}
	}

	/**
	 * No condition and no forecast items gives the no-data state. A valid condition, or a forecast
	 * in which hasValidForecast finds a match, shows the weather. Otherwise the data exists but is
	 * stale: the toast and no-data state appear at most once per day, and the date error is shown
	 * every time.
	 */
	private void applyWeather(CurrentWeather condition, WeatherForecast forecast) {
		if (condition == null
				&& (forecast == null || forecast.getItems() == null || !(forecast
						.getItems().size() > 0))) {
			host.holder.setNoDataState(true);
		} else if ((condition != null && condition.isValid())
				|| (forecast != null && hasValidForecast(forecast))) {
			host.holder.setWeatherInfo(condition, forecast);
			// Resetting to 0 lets the next stale result toast again, even on the same day.
			lastNotifyDay = 0;
		} else {
			if (shouldNotifyToday()) {
				ToastUtils.show(host.getContext(), R.string.df);
				host.holder.setNoDataState(true);
			}
			host.holder.showDateError();
		}
	}

	private void saveCityToHost(City cityStat) {
		host.holder.applyCity(cityStat);
	}

	private void prepare() {
	}

	final void showHostError() {
		host.holder.showNetworkError();
	}

	private boolean hasValidForecast(WeatherForecast wf) {
		return DateHelper.findForecast(wf, new Date(), 0) != null;
	}

	private boolean shouldNotifyToday() {

		// Integer division by 86,400,000 ms counts UTC days; for example 200,000,000 ms gives day
		// 2, and a second call on day 2 returns false.
		long currentDay = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		boolean ret = false;
		if (lastNotifyDay == 0 || lastNotifyDay != currentDay) {
			ret = true;
			lastNotifyDay = currentDay;
		}
		return ret;
	}
}
