package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of the weather server's "prediction" answer. "primary" marks the day the server counts
 * as today for the city; "current" marks the entry that was today when it was stored.
 */
public class ForecastDay {
    private Date date;
    private String dateStr;
    private int dayIcon = -1;
    private int nightIcon = -1;
    private String high;
    private String low;
    private String unit;
    private String text;
    private boolean primary;
    private boolean current;

    public static ForecastDay fromJson(JSONObject json) {
        ForecastDay day = new ForecastDay();
        day.dateStr = json.optString("dateStr");
        try {
            day.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.dateStr);
        } catch (ParseException e) {
            day.date = new Date(json.optLong("datetime"));
        }
        day.dayIcon = json.optInt("daycode", -1);
        day.nightIcon = json.optInt("nightcode", -1);
        day.high = json.optString("high");
        day.low = json.optString("low");
        day.unit = json.optString("unit", "c");
        day.text = json.optString("codetext");
        day.primary = json.optBoolean("primary");
        day.current = json.optBoolean("current");
        return day;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("dateStr", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        json.put("datetime", date.getTime());
        json.put("daycode", dayIcon);
        json.put("nightcode", nightIcon);
        json.put("high", high);
        json.put("low", low);
        json.put("unit", unit);
        json.put("codetext", text);
        json.put("primary", primary);
        json.put("current", current || isToday());
        return json;
    }

    public Date getDate() {
        return date;
    }

    public boolean isToday() {
        return WeatherUtils.daysBetween(date, new Date()) == 0;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isCurrent() {
        return current;
    }

    public int getDayIcon() {
        return dayIcon;
    }

    public int getNightIcon() {
        return nightIcon;
    }

    public String getUnit() {
        return unit;
    }

    public String getHigh(Context context) {
        return WeatherUtils.formatTemperature(context, high, unit);
    }

    public String getLow(Context context) {
        return WeatherUtils.formatTemperature(context, low, unit);
    }

    public String getDayTemperature(Context context) {
        return getHigh(context);
    }

    public String getNightTemperature(Context context) {
        return getLow(context);
    }

    public String getDescription(Context context) {
        return text;
    }
}
