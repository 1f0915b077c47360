package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.util.Calendar;
import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Day and night, forecast days by date and the weather icons for the weather views.
 */
public class DateHelper {
    /**
     * Where downloaded weather icon packs are unpacked.
     */
    public static String iconDirPath = Environment.getExternalStorageDirectory() + "/launcher/weather_icons";

    /**
     * Daytime runs from 6:00 to 17:59.
     */
    public static boolean isDaytimeHour(int hour) {
        return hour >= 6 && hour < 18;
    }

    public static boolean isDaytime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return isDaytimeHour(calendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * The forecast day that falls offset days after date, or null.
     */
    public static ForecastDay findDayForecast(WeatherForecast forecast, Date date, int offset) {
        if (forecast == null || forecast.getDays() == null) {
            return null;
        }
        for (ForecastDay day : forecast.getDays()) {
            if (day != null && WeatherUtils.daysBetween(day.getDate(), date) == offset) {
                return day;
            }
        }
        return null;
    }

    public static ForecastDay findForecast(WeatherForecast forecast, Date date, int offset) {
        return findDayForecast(forecast, date, offset);
    }

    /**
     * The icon for a weather condition code; clear skies show a sun by day and a moon by night.
     * Codes below 0 have no weather.
     */
    public static int getWeatherIconRes(int code, boolean daytime) {
        if (code < 0 || code > 47) {
            return R.drawable.clockweather_na;
        } else if (code >= 13 && code <= 18 || code >= 41 && code <= 43 || code == 46) {
            return R.drawable.clockweather_snow;
        } else if (code <= 12 || code == 35 || code >= 37 && code <= 40 || code == 45 || code == 47) {
            return R.drawable.clockweather_rain;
        } else if (code >= 19 && code <= 30 || code == 44) {
            return R.drawable.clockweather_cloudy;
        }
        return daytime ? R.drawable.clockweather_sunny : R.drawable.clockweather_clear_night;
    }

    public static void openCalendar(Context context) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no calendar app
        }
    }
}
