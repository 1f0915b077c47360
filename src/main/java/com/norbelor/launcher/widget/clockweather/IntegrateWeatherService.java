package com.norbelor.launcher.widget.clockweather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import unnamed.CurrentWeather;
import unnamed.IntegrateWeatherStub;
import unnamed.ServerSetting;
import unnamed.WeatherDataWrapper;
import unnamed.WeatherUtils;

/**
 * The weather service the widgets bind. It keeps the chosen cities and their weather in
 * WeatherDataWrapper's storage, fetches the weather of the current city from the weather server
 * on request and every hour, and tells the widgets through the WIDGETVIEW_DATA_REFRESH broadcast.
 */
public class IntegrateWeatherService extends Service {
    public static final String ACTION_UPDATE = "launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.UPDATE";
    static final long UPDATE_INTERVAL = AlarmManager.INTERVAL_HOUR;

    private final IntegrateWeatherStub binder = new IntegrateWeatherStub() {
        public City getCurrentCity() {
            return WeatherDataWrapper.loadCity(IntegrateWeatherService.this);
        }

        public City getCityById(long cityId) {
            for (City city : getCities()) {
                if (String.valueOf(cityId).equals(city.getCode())) {
                    return city;
                }
            }
            return null;
        }

        public WeatherForecast getForecast(String cityCode) {
            City city = getCityByCode(cityCode);
            WeatherCondition condition = WeatherDataWrapper.loadWeatherCondition(IntegrateWeatherService.this, city);
            return condition == null ? null
                    : WeatherUtils.mergeForecast(IntegrateWeatherService.this, city, condition.getForecast(IntegrateWeatherService.this, false));
        }

        public void setWidgetSkin(long widgetId, String skinId) {
            WeatherDataWrapper.saveSkin(IntegrateWeatherService.this, widgetId, skinId);
        }

        public void setCurrentCity(City city) {
            WeatherDataWrapper.saveCity(IntegrateWeatherService.this, city);
            WeatherDataWrapper.addUserCity(IntegrateWeatherService.this, city);
            refreshData();
        }

        public WeatherCondition getCondition(String cityCode) {
            return WeatherDataWrapper.loadWeatherCondition(IntegrateWeatherService.this, getCityByCode(cityCode));
        }

        public String getSkin(long widgetId) {
            return WeatherDataWrapper.loadSkin(IntegrateWeatherService.this, widgetId);
        }

        public List<City> getCities() {
            return WeatherDataWrapper.loadUserCityList(IntegrateWeatherService.this);
        }

        /**
         * A widget without a city has nothing to hand over.
         */
        public void saveCity(City city) {
            if (city != null) {
                WeatherDataWrapper.saveCity(IntegrateWeatherService.this, city);
            }
        }

        public void clearCache() {
            WeatherDataWrapper.setLastUpdateTime(IntegrateWeatherService.this, 0L);
            WeatherDataWrapper.setRealtimeUpdateTime(IntegrateWeatherService.this, 0L);
        }

        public void addCity(City city) {
            WeatherDataWrapper.addUserCity(IntegrateWeatherService.this, city);
        }

        public void refreshData() {
            requestUpdate();
        }

        public void removeCity(City city) {
            List<City> cities = getCities();
            cities.remove(city);
            WeatherDataWrapper.saveUserCityList(IntegrateWeatherService.this, cities);
        }

        public void reset() {
            WeatherDataWrapper.clearCityList(IntegrateWeatherService.this);
            clearCache();
        }

        public boolean isAvailable() {
            return getCurrentCity() != null;
        }

        private City getCityByCode(String cityCode) {
            City current = getCurrentCity();
            if (current != null && current.getCode().equals(cityCode)) {
                return current;
            }
            for (City city : getCities()) {
                if (city.getCode().equals(cityCode)) {
                    return city;
                }
            }
            return null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent update = PendingIntent.getService(this, 0,
                new Intent(this, IntegrateWeatherService.class).setAction(ACTION_UPDATE),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + UPDATE_INTERVAL, UPDATE_INTERVAL, update);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            requestUpdate();
        }
        return START_NOT_STICKY;
    }

    void requestUpdate() {
        new Thread(new Runnable() {
            public void run() {
                update();
            }
        }, "weather-update").start();
    }

    /**
     * Fetches the current city's weather now and the days ahead, stores them and tells the
     * widgets. Returns false when there is no city or the server did not answer.
     */
    boolean update() {
        City city = WeatherDataWrapper.loadCity(this);
        if (city == null) {
            return false;
        }
        try {
            long now = System.currentTimeMillis();
            JSONObject live = new JSONObject(fetch(WeatherUtils.buildWeatherUrl(this, city.getCode(), true)));
            if (!live.has("datetime")) {
                live.put("datetime", now);
            }
            WeatherDataWrapper.saveRealtimeWeather(this, city, live.toString());
            WeatherDataWrapper.setRealtimeUpdateTime(this, now);

            WeatherCondition condition = new WeatherCondition(city);
            condition.setCurrentWeather(CurrentWeather.fromJson(live));
            condition.setForecast(WeatherForecast.fromJson(new JSONObject(fetch(WeatherUtils.buildWeatherUrl(this, city.getCode(), false)))));
            WeatherDataWrapper.mergeCachedCondition(this, city, condition);
            WeatherDataWrapper.setLastUpdateTime(this, now);
        } catch (Exception e) {
            Log.w("WeatherWidget.IntegrateWeatherService", "weather update failed", e);
            return false;
        }
        sendBroadcast(new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_DATA_REFRESH"));
        return true;
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
