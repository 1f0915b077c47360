package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WeatherUtils {

    public static int daysBetween(Date da1, Date da2) {
        if (da1 == null || da2 == null) {
            return 0;
        } else {
            return daysBetween(da1.getTime(), da2.getTime());
        }
    }

    public static int daysBetween(long da1, long da2) {
        final long one_day = 1000 * 60 * 60 * 24;
        long day1 = startOfDayMillis(da1);
        long day2 = startOfDayMillis(da2);
        return (int) Math.round((double) (day1 - day2) / one_day);
    }

    public static void onUpdate(Context context, String version) {
    }

    private static long startOfDayMillis(long da) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(da);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static boolean isMeaningful(String s) {
        return (s != null && s.length() > 0 && !s.equalsIgnoreCase("null"));
    }

    public static boolean isDomesticRegion(Context context) {
        return LocaleUtils.alwaysTrue();
    }

    public static String formatTemperature(Context context, String temp, String unit) {
        boolean tempIsC = "c".equalsIgnoreCase(unit);
        boolean tog = WeatherDataWrapper.isCelsius(context);
        if (tog != tempIsC) {
            if (!TextUtils.isEmpty(temp)) {
                float f = 0;
                try {
                    f = Float.parseFloat(temp);
                } catch (Exception e) {
                    return temp;
                }
                if (tog) {
                    f = (f - 32) / 1.8f;
                } else {
                    f = f * 1.8f + 32;
                }
                temp = new DecimalFormat("#").format(f);
                if ("-0".equals(temp)) {
                    temp = "0";
                }
            }
        }
        return temp;
    }

    public static String buildWeatherUrl(Context context, String woeid, boolean useLiveLinks) {
        if (isDomesticRegion(context)) {
            String route = useLiveLinks ? "live" : "prediction";
            String url = "http://tq.alpha-host.example/" + route +
                    "?twcId=" + woeid + "&lang=" + LocaleUtils.getLocaleString(context);
            return appendUid(context, url);
        } else {
            String route = useLiveLinks ? "live" : "prediction";
            String url = "http://weather.beta-host.example/weather/thirdpart/" + route + "?woeId=" +
                    woeid + "&lang=" + LocaleUtils.getLocaleString(context);
            return appendUid(context, url);
        }
    }

    public static String buildSearchUrl(Context context, String keyword, int pageSize, int page) {
        String route = isDomesticRegion(context) ? "http://tq.alpha-host.example/" :
                "http://weather.beta-host.example/weather/thirdpart/";
        String url = route + "search?name=" + URLEncoder.encode(keyword) +
                "&pageSize=" + pageSize + "&lang=" + context.getResources().getConfiguration().locale.toString() +
                "&page=" + page;
        return appendUid(context, url);
    }

    public static String buildCityLatLngUrl(Context context, String type, double lat, double lng,
                                            String geocodeInfo) {
        String url = "http://tq.alpha-host.example/searchCityByLatLng?lat=" + lat + "&lng=" + lng +
                "&info=" + URLEncoder.encode(geocodeInfo) +
                "&type=" + URLEncoder.encode(type) +
                "&lang=" + context.getResources().getConfiguration().locale.toString();
        return appendUid(context, url);
    }

    private static String appendUid(Context context, String url) {
        return AccountHelper.isLoggedIn(context) ? url + "&uid=" + AccountHelper.getUid() : url;
    }

    public static String buildIconUrl(Context context, long day) {
        return (isDomesticRegion(context) ? "http://tq.alpha-host.example/icons?dateStr=" :
                "http://weather.beta-host.example/weather/icons?dateStr=") + day + "&tz=" + TimeZone.getDefault().getID();
    }
}
