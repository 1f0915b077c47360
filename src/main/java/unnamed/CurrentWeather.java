package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather now, as the weather server's "live" answer gives it. Temperatures are kept in the
 * server's unit and converted to the user's unit when read.
 */
public class CurrentWeather {
    /**
     * An observation older than this no longer counts as current.
     */
    static final long VALID_MILLIS = 6 * 60 * 60 * 1000L;

    public int iconCode = -1;
    public String text;
    public String temp;
    public String unit;
    public String feelsLike;
    public String humidity;
    public String windSpeed;
    public String windSpeedUnit;
    public String windDirection;
    public long datetime;

    /**
     * Returns null for null or empty text; text that is no weather JSON throws WeatherException.
     */
    public static CurrentWeather parse(String json) throws WeatherException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new WeatherException(1);
        }
    }

    public static CurrentWeather fromJson(JSONObject json) {
        CurrentWeather cw = new CurrentWeather();
        cw.iconCode = json.optInt("code", -1);
        cw.text = json.optString("codetext");
        cw.temp = json.optString("temp");
        cw.unit = json.optString("unit", "c");
        cw.feelsLike = json.optString("feelslike");
        cw.humidity = json.optString("humidity");
        cw.windSpeed = json.optString("windspeed");
        cw.windSpeedUnit = json.optString("windunit");
        cw.windDirection = json.optString("winddir", null);
        cw.datetime = json.optLong("datetime");
        return cw;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", iconCode);
        json.put("codetext", text);
        json.put("temp", temp);
        json.put("unit", unit);
        json.put("feelslike", feelsLike);
        json.put("humidity", humidity);
        json.put("windspeed", windSpeed);
        json.put("windunit", windSpeedUnit);
        json.put("winddir", windDirection);
        json.put("datetime", datetime);
        return json;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(temp) && System.currentTimeMillis() - datetime < VALID_MILLIS;
    }

    public String getTemperature(Context context) {
        return WeatherUtils.formatTemperature(context, temp, unit);
    }

    public String getFeelsLike(Context context) {
        return WeatherUtils.formatTemperature(context, feelsLike, unit);
    }

    public String getSummary(Context context) {
        return text;
    }
}
