package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;
import com.norbelor.launcher.widget.clockweather.components.CityQueryActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The built-in clock and weather skin (layouts ca, cm and hr): the clock of ClockViewHolder, the
 * city name and a WeatherSmallView. Without a city a click opens the city search.
 */
public class ClockWeatherSkinView extends WeatherWidgetView {
    private ClockViewHolder clock;
    private WeatherSmallView weather;
    private TextView cityText;
    private City city;
    private long widgetViewId;
    private boolean hasWeather;

    public ClockWeatherSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        clock = new ClockViewHolder(this);
        cityText = (TextView) findViewById(R.id.jp);
        weather = new WeatherSmallView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(weather, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClockWeatherSkinView.this.onClick(v);
            }
        });
    }

    public void setWidgetViewId(long widgetViewId) {
        this.widgetViewId = widgetViewId;
    }

    public void setWidgetTheme(ThemeSource theme) {
    }

    public void updateTime(Time time) {
        clock.updateTime(time);
    }

    public void updateWeather(CurrentWeather currentWeather, WeatherForecast forecast) {
        hasWeather = true;
        weather.updateWeather(currentWeather, forecast);
    }

    public void updateCity(City city) {
        this.city = city;
        if (city != null) {
            cityText.setText(city.getName());
        } else {
            cityText.setText(R.string.dd);
        }
    }

    public void updateWidgetInfo(ColorTint tint) {
        clock.applyTheme(tint);
    }

    public void setCityCache(City city) {
        this.city = city;
    }

    public boolean isContentShown() {
        return hasWeather;
    }

    @Override
    public boolean hasWeatherData() {
        return hasWeather;
    }

    public void clearWidget() {
        hasWeather = false;
        weather.updateWeather(null, null);
    }

    public void setLastCity(City city) {
        updateCity(city);
    }

    public void setNodataInfo(boolean noData) {
        if (noData) {
            clearWidget();
        }
    }

    public void setNetworkUnavailable() {
        clearWidget();
    }

    public void onClick(View view) {
        if (city == null) {
            getContext().startActivity(new Intent(getContext(), CityQueryActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setSize(int width, int height) {
    }
}
