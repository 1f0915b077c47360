package com.norbelor.launcher.widget.clockweather.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForecastDay;

/**
 * The days of a city's forecast, oldest first.
 */
public class WeatherForecast {
    private List<ForecastDay> days = new ArrayList<ForecastDay>();

    public List<ForecastDay> getDays() {
        return days;
    }

    public List<ForecastDay> getItems() {
        return days;
    }

    /**
     * The day is put in date order among the others.
     */
    public void addDay(ForecastDay day) {
        days.add(day);
        Collections.sort(days, new Comparator<ForecastDay>() {
            @Override
            public int compare(ForecastDay a, ForecastDay b) {
                return a.getDate().compareTo(b.getDate());
            }
        });
    }

    public static WeatherForecast fromJson(JSONObject json) {
        WeatherForecast forecast = new WeatherForecast();
        JSONArray array = json.optJSONArray("days");
        for (int i = 0; array != null && i < array.length(); i++) {
            forecast.addDay(ForecastDay.fromJson(array.optJSONObject(i)));
        }
        return forecast;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (ForecastDay day : days) {
            array.put(day.toJson());
        }
        return new JSONObject().put("days", array);
    }
}
