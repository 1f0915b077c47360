/*
 * Shows the wind direction and speed of a CurrentWeather in two text views, or dashes when no
 * weather is given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WindView extends BaseWidgetView {
    private TextView windDirectionView;
    private TextView windSpeedView;

    public WindView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bj, this, true);
        windDirectionView = (TextView)findViewById(R.id.k6);
        windSpeedView = (TextView)findViewById(R.id.k7);
    }

    public void setWind(CurrentWeather currentWeather) {
        if(currentWeather != null) {
            if(windDirectionView != null && currentWeather.windDirection != null) {
                // The direction is looked up as a string resource named from a fixed prefix plus
                // the lowercased direction, so "NE" looks for clockweather_wind_ne.
                int windStringId = getContext().getResources().getIdentifier("clockweather_wind_" + currentWeather.windDirection.toLowerCase(), "string", "launcher.samsung.galaxy.s7.edge.s8.theme");
                // getIdentifier returns 0 when no such resource exists, which leaves the previous
                // text in place.
                if(windStringId > 0) {
                    windDirectionView.setText(windStringId);
                }
            }

            if(windSpeedView != null) {
                // Joins speed and unit with a space: for example, 12 and km/h give "12 km/h".
                windSpeedView.setText(currentWeather.windSpeed + " " + currentWeather.windSpeedUnit);
            }
        } else {
            if(windDirectionView != null) {
                windDirectionView.setText("--");
            }

            if(windSpeedView != null) {
                windSpeedView.setText("--");
            }
        }
    }
}
