package com.norbelor.launcher.widget.weather;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.CurrentWeather;
import unnamed.IWeatherService;
import unnamed.OnMenuClickListener;
import unnamed.WeatherDataWrapper;
import unnamed.WeatherDetailView;
import unnamed.WeatherSmallView;
import unnamed.WeatherUtils;
import unnamed.WindView;

/**
 * The weather detail page (layout lk): city, the weather now, feels-like, wind and humidity. It
 * reads the weather service when it has one and the stored weather otherwise. WeatherPanel holds
 * it; the weather card shows it in a dialog. A click reports menu button 0, close.
 */
public class WeatherView extends LinearLayout implements View.OnClickListener {
    private IWeatherService weatherService;
    private OnMenuClickListener menuClickListener;
    private TextView cityText;
    private WeatherSmallView summaryView;
    private WeatherDetailView detailView;
    private WindView windView;
    private Dialog dialog;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cityText = new TextView(context);
        addView(cityText);
        summaryView = new WeatherSmallView(context);
        addView(summaryView);
        detailView = new WeatherDetailView(context);
        addView(detailView);
        windView = new WindView(context);
        addView(windView);
        setOnClickListener(this);
    }

    public void setWeatherService(IWeatherService weatherService) {
        this.weatherService = weatherService;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void refresh() {
        Context context = getContext();
        City city = null;
        WeatherCondition condition = null;
        WeatherForecast forecast = null;
        try {
            city = weatherService != null ? weatherService.getCurrentCity() : WeatherDataWrapper.loadCity(context);
            if (city != null) {
                condition = weatherService != null ? weatherService.getCondition(city.getCode())
                        : WeatherDataWrapper.loadWeatherCondition(context, city);
                forecast = weatherService != null ? weatherService.getForecast(city.getCode())
                        : WeatherUtils.getCurrentWeather(context, city);
            }
        } catch (RemoteException e) {
            // the service is gone; show what there is
        }
        CurrentWeather current = condition != null ? condition.getCurrentWeather() : null;
        if (city != null) {
            cityText.setText(city.getName());
        } else {
            cityText.setText(R.string.dd);
        }
        summaryView.updateWeather(current, forecast);
        detailView.updateDetails(current);
        windView.setWind(current);
    }

    public void onShown() {
    }

    /**
     * Shows the page in a dialog of its own, for callers that do not hold it in a panel.
     */
    public void show() {
        refresh();
        if (dialog == null) {
            dialog = new Dialog(getContext());
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
        }
        dialog.show();
    }

    public boolean canClose() {
        return true;
    }

    public boolean canScrollContent(int direction) {
        return canScrollVertically(direction);
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(0);
        }
    }
}
