/*
 * Holds one hour of weather and converts it to and from JSON under matching keys, so toJson output
 * read back by fromJson gives the same values.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class HourlyWeather {
    public String code;
    public String codeText;
    public String dateStr;
    public long datetime;
    public String temp;
    public int hour;

    /**
     * A null object gives null; missing keys give empty strings or 0 instead of throwing.
     */
    public static HourlyWeather fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HourlyWeather hw = new HourlyWeather();
        hw.code = json.optString("code");
        hw.codeText = json.optString("codetext");
        hw.dateStr = json.optString("dateStr");
        hw.datetime = json.optLong("datetime");
        hw.temp = json.optString("temp");
        hw.hour = json.optInt("hour");

        return hw;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, putting a null string drops that key, and fromJson then reads it as an
        // empty string.
        json.put("code", code);
        json.put("codetext", codeText);
        json.put("dateStr", dateStr);
        json.put("datetime", datetime);
        json.put("temp", temp);
        json.put("hour", hour);
        return json;
    }
}
