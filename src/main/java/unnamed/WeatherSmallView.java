/*
 * Compact weather view that shows an icon, a temperature and a summary. It prefers live current
 * conditions, falls back to a forecast day, and otherwise shows fixed placeholders. The layout is
 * inflated once in the constructor, where its three views are looked up. updateWeather reads the
 * clock once per call, so the icon and temperature in every branch use the same day-or-night
 * decision.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.norbelor.launcher.view.TextView;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherSmallView extends RelativeLayout {

	private RelativeLayout iconContainer;
	private TextView temperatureText;
	private TextView descriptionText;

	public WeatherSmallView(Context context) {
		super(context);
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bh, this);
		iconContainer = (RelativeLayout) findViewById(R.id.jo);
		temperatureText = (TextView) findViewById(R.id.jn);
		descriptionText = (TextView) findViewById(R.id.ju);
	}

	/**
	 * Picks one of three sources in order: current weather when non-null, then the primary
	 * forecast day when the list is non-empty and its first entry is non-null, then placeholders.
	 * Each view is written only if the layout provided it.
	 */
	public void updateWeather(CurrentWeather weather, WeatherForecast forecast) {
		boolean isDayTime = DateHelper.isDaytime(new Date());
		if (weather != null) {
			if (iconContainer != null) {
				WeatherUtils.showWeatherIcon(getContext(), iconContainer, weather.iconCode,
						isDayTime);
			}
			if (temperatureText != null) {
				temperatureText.setText(weather.getTemperature(getContext()));
				temperatureText.setTypeface(FontLoader.loadTypeface(getContext().getApplicationContext(),
						"fonts/DINPro-Light.ttf"), Typeface.BOLD);
			}
			if (descriptionText != null) {
				descriptionText.setText(weather.getSummary(getContext()));
			}
		} else if (forecast != null && forecast.getDays() != null && forecast.getDays().size() > 0
				&& forecast.getDays().get(0) != null) {
			ForecastDay forecastDay = WeatherUtils.findPrimaryItem(forecast.getDays());
			// With only forecast data, the temperature is the day or night figure of the chosen
			// day, and the icon below makes the same choice.
			String temperature = isDayTime ? forecastDay.getDayTemperature(getContext())
					: forecastDay.getNightTemperature(getContext());
			if (temperatureText != null) {
				temperatureText.setText(temperature);
				temperatureText.setTypeface(FontLoader.loadTypeface(getContext().getApplicationContext(),
						"fonts/DINPro-Light.ttf"), Typeface.BOLD);
			}
			if (descriptionText != null) {
				descriptionText.setText(forecastDay.getDescription(getContext()));
			}
			if (iconContainer != null) {
				WeatherUtils.showWeatherIcon(getContext(), iconContainer,
						isDayTime ? forecastDay.getDayIcon() : forecastDay.getNightIcon(), isDayTime);
			}
		} else {
			if (temperatureText != null) {
				// The placeholder text uses the normal style, while both data branches set the
				// same font in bold.
				temperatureText.setText("N/A");
				temperatureText.setTypeface(FontLoader.loadTypeface
						(getContext().getApplicationContext(), "fonts/DINPro-Light.ttf"), Typeface.NORMAL);
			}
			if (iconContainer != null) {
				// In place of a real icon code, this branch passes -1 to showWeatherIcon.
				WeatherUtils.showWeatherIcon(getContext(), iconContainer, -1, isDayTime);
			}
			if (descriptionText != null) {
				descriptionText.setText("--");
			}
		}
	}
}
