package com.norbelor.launcher.widget.clockweather.bean;

import android.content.Context;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CurrentWeather;
import unnamed.ForecastDay;
import unnamed.WeatherUtils;

/**
 * All that is known of one city's weather: the current observation and the forecast days.
 * Stored as {"city", "current", "days"}.
 */
public class WeatherCondition {
    private City city;
    private CurrentWeather current;
    private WeatherForecast forecast = new WeatherForecast();

    public WeatherCondition(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }

    public CurrentWeather getCurrent() {
        return current;
    }

    public CurrentWeather getCurrentWeather() {
        return current;
    }

    public void setCurrentWeather(CurrentWeather current) {
        this.current = current;
    }

    public void setForecast(WeatherForecast forecast) {
        this.forecast = forecast;
    }

    /**
     * The forecast days; with withPast false the days before today are left out.
     */
    public WeatherForecast getForecast(Context context, boolean withPast) {
        WeatherForecast result = new WeatherForecast();
        for (ForecastDay day : forecast.getDays()) {
            if (withPast || WeatherUtils.daysBetween(day.getDate(), new Date()) >= 0) {
                result.getDays().add(day);
            }
        }
        return result;
    }

    public WeatherForecast toForecast(Context context, boolean withPast) {
        return getForecast(context, withPast);
    }

    /**
     * Keeps the older condition's parts that this one lacks.
     */
    public void merge(WeatherCondition old) {
        if (current == null) {
            current = old.current;
        }
        if (forecast.getDays().isEmpty()) {
            forecast = old.forecast;
        }
    }

    public static WeatherCondition fromJson(JSONObject json) throws JSONException {
        WeatherCondition condition = new WeatherCondition(City.fromString(json.getString("city")));
        JSONObject current = json.optJSONObject("current");
        if (current != null) {
            condition.current = CurrentWeather.fromJson(current);
        }
        condition.forecast = WeatherForecast.fromJson(json);
        return condition;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = forecast.toJson();
        json.put("city", city.toString());
        if (current != null) {
            json.put("current", current.toJson());
        }
        return json;
    }
}
