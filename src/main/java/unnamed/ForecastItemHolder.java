/*
 * Bundles the root, time, icon and temperature views of one forecast slot, which
 * WeatherWidgetView2 inflates and then fills.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.norbelor.launcher.view.TextView;

class ForecastItemHolder {
	public View root;
	public TextView timeText;
	public RelativeLayout iconContainer;
	public TextView tempText;

	final WeatherWidgetView2 widgetView;

	ForecastItemHolder(WeatherWidgetView2 widgetView) {
		this.widgetView = widgetView;
	}
}
