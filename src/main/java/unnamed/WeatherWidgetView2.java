/*
 * Weather card that shows a city, current conditions and five forecast slots. It reads cached data
 * through WeatherUtils and fetches fresh data from a bound weather service. The constructor
 * creates a WeatherUpdateManager whose listener reloads data on broadcasts. setUpWidget must run
 * after construction to inflate the views before any update touches them, as attachTo does.
 * Attaching to a window binds the service and registers the receiver, and detaching undoes both in
 * reverse order. Once the service connects, refreshWeather fetches whatever the cache lacks. A
 * click opens a detail view, or the city search screen when no city is known.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norbelor.launcher.view.TextView;
import com.norbelor.launcher.widget.clockweather.IntegrateWeatherService;
import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;
import com.norbelor.launcher.widget.clockweather.components.CityQueryActivity;
import com.norbelor.launcher.widget.weather.WeatherView;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherWidgetView2 extends BaseWidgetView implements View.OnClickListener,
		PopupWindow.OnDismissListener, BatteryCardCallback {

	/**
	 * Remote interface of the bound service. It is null until a connection arrives, and null again
	 * after a disconnect or unbind.
	 */
	IWeatherService weatherService;

	/**
	 * True while a bindService call is pending. Together with weatherService, it stops
	 * bindWeatherService from binding twice.
	 */
	boolean binding = false;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// The pending flag is cleared before the refresh. An exception from asInterface or
				// from refreshWeather is swallowed.
				binding = false;
				weatherService = IntegrateWeatherStub.asInterface(service);
				refreshWeather();
			} catch (Exception ignored) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binding = false;
			weatherService = null;
		}
	};

	/**
	 * Last values set by loadData from the cache or fetched in refreshWeather; either may be null.
	 */
	private CurrentWeather currentWeather;
	private WeatherForecast forecast;
	/**
	 * Selected city, visible within the package. It stays null until loadData or onClick loads the
	 * saved city or a broadcast sets one.
	 */
	City city;

	private TextView temperatureText;
	private TextView cityText;
	private TextView summaryText;
	private LinearLayout forecastContainer;
	/**
	 * Five slots created once in initForecastItems. updateWeather indexes into this array, so it
	 * must exist before any update.
	 */
	private ForecastItemHolder[] forecastItems;
	private RelativeLayout weatherContainer;

	private WeatherUpdateManager updateManager;
	private Drawable locationIcon;
	private WeatherView weatherView;

	public WeatherWidgetView2(Context context) {
		super(context);
		setBackgroundResource(R.drawable.fh);
		initReceiver();
	}

	public void setUpWidget() {
		inflateViews(getContext());
		loadData(true);
	}

	/**
	 * The header uses current weather, else the primary forecast day, else placeholders. The
	 * forecast slots are then filled whichever header source was used. This needs setUpWidget to
	 * have run first, because the views are used without null checks.
	 */
	public void updateWeather(CurrentWeather currentWeather, WeatherForecast forecast) {
		boolean isDayTime = DateHelper.isDaytime(new Date());
		if (currentWeather != null) {
			WeatherUtils.showWeatherIcon(getContext(), weatherContainer,
					currentWeather.iconCode, isDayTime);
			temperatureText.setText(WeatherUtils.formatWithUnit(getContext(),
					currentWeather.getTemperature(getContext()), currentWeather.unit));
			temperatureText.setTypeface(FontLoader.loadTypeface(getContext().getApplicationContext(),
					"fonts/DINPro-Light.ttf"), Typeface.BOLD);
			summaryText.setText(currentWeather.getSummary(getContext()));
		} else if (forecast != null && forecast.getDays() != null && forecast.getDays().size() > 0
				&& forecast.getDays().get(0) != null) {
			ForecastDay forecastDay = WeatherUtils.findPrimaryItem(forecast.getDays());
			String temperature = isDayTime ? forecastDay.getDayTemperature(getContext())
					: forecastDay.getNightTemperature(getContext());
			temperatureText.setText(WeatherUtils.formatWithUnit(getContext(), temperature,
					forecastDay.getUnit()));
			temperatureText.setTypeface(FontLoader.loadTypeface(getContext().getApplicationContext(),
					"fonts/DINPro-Light.ttf"), Typeface.BOLD);
			summaryText.setText(forecastDay.getDescription(getContext()));
			WeatherUtils.showWeatherIcon(getContext(), weatherContainer,
					isDayTime ? forecastDay.getDayIcon() : forecastDay.getNightIcon(), isDayTime);
		} else {
			temperatureText.setText("N/A");
			// A null typeface with NORMAL style drops the custom font while placeholder text is
			// shown.
			temperatureText.setTypeface(null, Typeface.NORMAL);
			WeatherUtils.showWeatherIcon(getContext(), weatherContainer, -1, isDayTime);
			summaryText.setText(WeatherUtils.getPlaceholder());
		}

		// Without forecast days, every slot gets a date label and an empty range: slot 0 gets
		// today's text and slot i the date i days from now.
		if (forecast == null || forecast.getDays() == null) {
			int i = 0;
			for (ForecastItemHolder item : forecastItems) {
				item.timeText.setText(i == 0 ? WeatherUtils.getTodayText()
						: WeatherUtils.formatDateOffset(new Date(), i));
				item.tempText.setText(WeatherUtils.formatRange(getContext(), null, null, null));
				i++;
			}
			return;
		}

		int i = 0;
		// Copies days in order and stops at a null day or after the last slot. For example, three
		// days fill slots 0 to 2 and leave i at 3 for the loop below.
		for (ForecastDay day : forecast.getDays()) {
			if (day == null || i >= forecastItems.length) {
				break;
			}
			ForecastItemHolder item = forecastItems[i++];
			item.timeText.setText(WeatherUtils.formatDate(day.getDate()));
			boolean isToday = day.isToday();
			// Today's slot follows the time of day; every other day shows the day icon.
			boolean isTodayDayTime = isToday ? DateHelper.isDaytime
					(new Date()) : true;
			WeatherUtils.showWeatherIcon(getContext(), item.iconContainer,
					isTodayDayTime ? day.getDayIcon() : day.getNightIcon(),
					isTodayDayTime);
			item.tempText.setText(WeatherUtils.formatRange(getContext(),
					day.getDayTemperature(getContext()),
					day.getNightTemperature(getContext()), day.getUnit()));
		}
		// Fill in any missing forecast items
		if (i < forecastItems.length) {
			// Slots after the last copied day get an offset date and an empty range. Slot 0 shows
			// today's text only when no day was copied.
			for (int j = i; j < forecastItems.length; j++) {
				ForecastItemHolder item = forecastItems[j];
				item.timeText.setText(j == 0 ? WeatherUtils.getTodayText()
						: WeatherUtils.formatDateOffset(new Date(), j));
				item.tempText.setText(WeatherUtils.formatRange(getContext(), null, null, null));
			}
		}

	}

	/**
	 * A null city shows a fixed string resource instead of a name. The tinted location icon is
	 * decoded on the first call and cached for later calls.
	 */
	public void updateCity(City city) {
		if (city != null) {
			cityText.setText(city.getName());
		} else {
			cityText.setText(R.string.dd);
		}
		if (locationIcon == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kj);
			Drawable img = new BitmapDrawable(getResources(), bitmap);
			// SRC_IN keeps the bitmap's alpha and replaces its colour with the given one.
			img.setColorFilter(Color.parseColor("#DE000000"), PorterDuff.Mode.SRC_IN);
			locationIcon = img;
		}
		cityText.setCompoundDrawablesWithIntrinsicBounds(null, null, locationIcon, null);
		cityText.setCompoundDrawablePadding(ThemeResources.dipToPixels(getContext(), 5.0F));
	}

	/**
	 * Needs both a city and a connected service. It first reloads cached data and redraws. It then
	 * asks the service for the current condition only when the held one is missing or not valid.
	 * It asks for the forecast only when that is missing, empty or does not start with today.
	 * RemoteExceptions are printed and leave the field as loaded.
	 */
	public void refreshWeather() {
		if (city == null) {
			return;
		}
		if (weatherService == null) {
			return;
		}
		loadData(false);

		// Load current weather data
		if (currentWeather == null || !currentWeather.isValid()) {
			try {
				WeatherCondition condition = weatherService.getCondition(city.getCode());
				if (condition != null) {
					currentWeather = condition.getCurrentWeather();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Load forecast data
		if (forecast == null || forecast.getDays() == null || forecast.getDays().size() == 0
				|| !forecast.getDays().get(0).isToday()) {
			try {
				forecast = weatherService.getForecast(city.getCode());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a new card to parent with full width, 8dp side margins and a 6dp top margin, then
	 * inflates and loads it. The code shown returns true in every case.
	 */
	public static boolean attachTo(Context context, ViewGroup parent) {
		WeatherWidgetView2 weatherWidgetView = new WeatherWidgetView2(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = BatteryTextFormatter.dpToPx(context, 8.0F);
		params.rightMargin = BatteryTextFormatter.dpToPx(context, 8.0F);
		params.topMargin = BatteryTextFormatter.dpToPx(context, 6.0F);
		params.bottomMargin = 0;
		parent.addView(weatherWidgetView, params);
		// setUpWidget runs only after addView, so the views are inflated once the card is in the
		// parent.
		weatherWidgetView.setUpWidget();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Service binding and receiver registration follow the window lifecycle, and
		// onDetachedFromWindow reverses both.
		bindWeatherService();
		updateManager.registerReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		updateManager.unregisterReceiver();
		unbindWeatherService();
		super.onDetachedFromWindow();
	}

	private void bindWeatherService() {
		// Skips the bind while one is pending, when the global flag disables weather, or when
		// already connected. If bindService throws, the error is swallowed and binding stays true
		// until an unbind clears it.
		if (binding || AppFlags.weatherDisabled || weatherService != null) {
			return;
		}
		binding = true;
		try {
			Intent service = new Intent(getContext(), IntegrateWeatherService.class);
			getContext().bindService(service,
					serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Throwable e) {
		}
	}

	/**
	 * Unbinds when connected or while a bind is pending, then clears both guards.
	 */
	private void unbindWeatherService() {
		if (weatherService != null || binding) {
			try {
				getContext().unbindService(serviceConnection);
			} catch (Exception ignored) {}
			weatherService = null;
			binding = false;
		}
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * The listener maps each event to a reload. Arguments of true reload and also query the
	 * service, while false reloads from the cache only.
	 */
	public void initReceiver() {
		updateManager = new WeatherUpdateManager(getContext(),
				new WeatherUpdateListener() {
					@Override
					public void onSettingsChanged(boolean daytimeChanged) {
						if (daytimeChanged) {
							loadData(true);
						} else {
							loadData(false);
						}
					}

					@Override
					public void onDaytimeChanged(boolean cityChanged) {
						if (cityChanged) {
							loadData(true);
						} else {
							updateCity(city);
							loadData(false);
						}
					}

					@Override
					public void onCityUpdated(City city) {
						WeatherWidgetView2.this.city = city;
						updateCity(city);
						loadData(true);
					}

					@Override
					public void onCitySwitched(City city) {
						// A switched city replaces the current one, then redraws from the cache
						// through onDaytimeChanged(false) without querying the service.
						WeatherWidgetView2.this.city = city;
						updateCity(WeatherWidgetView2.this.city);
						onDaytimeChanged(false);
					}

					@Override
					public void onNetworkStateChanged(boolean refreshed) {
						if (refreshed) {
							loadData(true);
						} else {
							loadData(false);
						}
					}

					@Override
					public void onDataRefreshed() {
						loadData(true);
					}

					// No-network broadcasts arrive here and are ignored.
					@Override
					public void onRefreshRequested() {

					}
				});
	}

	@Override
	public void onResume() {
		// onResume and onStart retry the bind in case it was skipped or lost, and the guards in
		// bindWeatherService prevent a duplicate.
		bindWeatherService();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {
		bindWeatherService();
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onDestroy() {

	}

	private void inflateViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bg, this);
		weatherContainer = (RelativeLayout) findViewById(R.id.jo);
		temperatureText = (TextView) findViewById(R.id.jn);
		cityText = (TextView) findViewById(R.id.jp);
		summaryText = (TextView) findViewById(R.id.jq);
		forecastContainer = (LinearLayout) findViewById(R.id.jr);
		setOnClickListener(this);
		initForecastItems(context);
	}

	/**
	 * Builds the five slots once. Each item layout is inflated without being attached to this
	 * view, then added to the forecast row with weight 1 so the slots share the row's spare width
	 * evenly.
	 */
	private void initForecastItems(Context context) {
		if (forecastItems == null) {
			forecastItems = new ForecastItemHolder[5];
			for (int i = 0; i < forecastItems.length; i++) {
				forecastItems[i] = new ForecastItemHolder(this);
				forecastItems[i].root = LayoutInflater.from(context).inflate(R.layout.e3, this,
						false);
				forecastItems[i].timeText = (TextView) forecastItems[i].root.findViewById(R.id
						.t1);
				forecastItems[i].iconContainer = (RelativeLayout) forecastItems[i].root.findViewById
						(R.id.jo);
				forecastItems[i].tempText = (TextView) forecastItems[i].root.findViewById(R.id.jn);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				forecastContainer.addView(forecastItems[i].root, params);
			}
		}
	}

	/**
	 * Falls back to the saved city, which may still be null, reloads the cached forecast and
	 * condition for it, and redraws the city and weather. With refreshWeather true it then queries
	 * the service. refreshWeather calls back here with false, so the recursion stops after one
	 * level.
	 */
	private void loadData(boolean refreshWeather) {
		if (city == null) {
			city = getSavedCity();
		}
		forecast = WeatherUtils.loadForecast(getContext(), city);
		currentWeather = WeatherUtils.getCurrentCondition(getContext(), city);

		updateCity(city);
		updateWeather(currentWeather, forecast);

		if (refreshWeather) {
			refreshWeather();
		}
	}

	private City getSavedCity() {
		return WeatherDataWrapper.loadCity(getContext());
	}

	@Override
	public void onClick(View v) {
		// Runs the base click handling first, then reports a statistics event on every click.
		super.onClick(v);
		StatReporter.reportKeyed("H2M", "weather");
		if (city == null) {
			city = getSavedCity();
		}
		if (city != null) {
			// The detail view is inflated on the first click and reused after that.
			if (weatherView == null) {
				weatherView = (WeatherView) LayoutInflater.from(getContext()).inflate(R.layout.lk,
						this, false);
			}
			// The current service is handed over on every show, so it may still be null at
			// this point.
			weatherView.setWeatherService(weatherService);
			weatherView.show();
		} else {
			// Without any saved city, the click opens the city search activity instead.
			Intent intent = new Intent(getContext(), CityQueryActivity.class);
			getContext().startActivity(intent);
		}
	}
}
