package com.telmerex.lib.locker.object.json;

import java.io.Serializable;

/**
 * A theme's date-and-weather settings, one entry per layout version: the date and weather
 * styles, whether each is hidden, and how each is aligned.
 */
public class NewWeatherMsgBean extends BaseElementBean implements Serializable {

    private DateStyleBean[] dateStyle;
    private WeatherMsgBean[] weatherMsgBean;
    private boolean[] goneDate;
    private boolean[] goneWeather;
    private int[] dateAlignmentMode;
    private int[] weatherAlignmentMode;
    private float[] dateAlignmentX;
    private float[] weatherAlignmentX;

    public DateStyleBean[] getDateStyle() {
        return dateStyle;
    }

    public WeatherMsgBean[] getWeatherMsgBean() {
        return weatherMsgBean;
    }

    public boolean[] IsGoneDate() {
        return goneDate;
    }

    public boolean[] IsGoneWeather() {
        return goneWeather;
    }

    public int[] getDateAlignmentMode() {
        return dateAlignmentMode;
    }

    public int[] getWeatherAlignmentMode() {
        return weatherAlignmentMode;
    }

    public float[] getDateAlignmentX() {
        return dateAlignmentX;
    }

    public float[] getWeatherAlignmentX() {
        return weatherAlignmentX;
    }
}
