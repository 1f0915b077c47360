package com.norbelor.launcher.widget.clockweather.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A weather city. Its text form is "name;region;code" with an optional ";alias", the same form
 * WeatherDataWrapper keeps its city lists in; two cities are equal when their codes are.
 */
public class City {
    private String name;
    private String region;
    private String code;
    public String alias;
    public String displayName;

    public City(String name, String region, String code) {
        this.name = name;
        this.region = region;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getCode() {
        return code;
    }

    /**
     * The second line of a city row: its region.
     */
    public String getDescription() {
        return region;
    }

    /**
     * Returns null for null or text without at least name, region and code.
     */
    public static City fromString(String text) {
        if (text == null) {
            return null;
        }
        String[] fields = text.split(";");
        if (fields.length < 3 || TextUtils.isEmpty(fields[2])) {
            return null;
        }
        City city = new City(fields[0], fields[1], fields[2]);
        if (fields.length > 3) {
            city.alias = fields[3];
        }
        return city;
    }

    public static City parse(String text) {
        return fromString(text);
    }

    /**
     * Like fromString, but text that names no city throws, so a caller can fall back.
     */
    public static City fromCode(String text) {
        City city = fromString(text);
        if (city == null) {
            throw new IllegalArgumentException("no city in " + text);
        }
        return city;
    }

    /**
     * A city of the city server's answers: {"name", "region", "code", "displayName"}.
     */
    public static City fromJson(JSONObject json) {
        City city = new City(json.optString("name"), json.optString("region"), json.optString("code"));
        city.displayName = json.optString("displayName", null);
        return city;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof City && TextUtils.equals(code, ((City) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return name + ";" + region + ";" + code + (TextUtils.isEmpty(alias) ? "" : ";" + alias);
    }
}
