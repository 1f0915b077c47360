/*
 * Shows feels-like temperature, wind and humidity from a CurrentWeather in an inflated detail
 * layout. The constructor inflates the layout and looks up the three text views once.
 * updateDetails then writes only into the views that the lookup actually found.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherDetailView extends BaseWidgetView {

	private TextView temperatureText;
	private TextView windText;
	private TextView humidityText;

	public WeatherDetailView(Context context) {
		super(context);
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bi, this);
		temperatureText = (TextView) findViewById(R.id.jy);
		windText = (TextView) findViewById(R.id.k1);
		humidityText = (TextView) findViewById(R.id.k4);
	}

	/**
	 * A null weather leaves the previous texts in place. Wind speed is shown with its unit, humidity
	 * through formatPercent.
	 */
	public void updateDetails(CurrentWeather weather) {
		if (weather != null) {
			if (temperatureText != null) {
				// The temperature row shows the feels-like value rather than the measured
				// temperature, formatted together with the weather's unit.
				temperatureText.setText(WeatherUtils.formatWithUnitPrefix(getContext(),
						weather.getFeelsLike(getContext()), weather.unit));
			}
			if (windText != null) {
				// An empty or null wind speed shows the shared placeholder instead of a unit with
				// no number.
				windText.setText(TextUtils.isEmpty(weather.windSpeed) ? WeatherUtils.getPlaceholder()
						: weather.windSpeed + " " + weather.windSpeedUnit);
			}
			if (humidityText != null) {
				humidityText.setText(WeatherUtils.formatPercent(getContext(),
						weather.humidity));
			}
		}
	}
}
