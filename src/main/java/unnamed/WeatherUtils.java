/*
 * Helpers for the clock-weather widget: calendar-day differences, unit-aware temperature and label
 * formatting, request URL assembly, icon display and persistence of a forecast. Stored forecasts
 * are JSON strings kept through WeatherDataWrapper; saveForecast writes them and loadForecast
 * parses them back. mergeForecast reads the stored current day through findCurrentItem and writes
 * the merged forecast back. formatDate keeps its day labels in static fields shared by all callers
 * and reloads them when the locale or typeface changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RelativeLayout;

import com.norbelor.launcher.App;
import com.norbelor.launcher.view.ImageView;
import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class WeatherUtils {

    /**
     * Either date being null yields 0 rather than an exception; otherwise the millisecond overload
     * does the work.
     */
    public static int daysBetween(Date da1, Date da2) {
        if (da1 == null || da2 == null) {
            return 0;
        } else {
            return daysBetween(da1.getTime(), da2.getTime());
        }
    }

    /**
     * Returns da1's calendar day minus da2's in the default time zone, positive when da1 is later.
     * Both instants are cut to local midnight first, so 23:00 on one day against 01:00 the next
     * gives -1 although they are two hours apart.
     */
    public static int daysBetween(long da1, long da2) {
        final long one_day = 1000 * 60 * 60 * 24;
        long day1 = startOfDayMillis(da1);
        long day2 = startOfDayMillis(da2);
        // Rounding rather than truncating absorbs 23- and 25-hour days around daylight-saving
        // changes: a 23-hour gap is 0.958 days and rounds to 1.
        return (int) Math.round((double) (day1 - day2) / one_day);
    }

    public static void onUpdate(Context context, String version) {
    }

    /**
     * Uses the default calendar and time zone, so one instant can map to a different midnight on a
     * device set to another zone.
     */
    private static long startOfDayMillis(long da) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(da);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * The literal text "null", in any letter case, counts as absent, just like null and the empty
     * string.
     */
    public static boolean isMeaningful(String s) {
        return (s != null && s.length() > 0 && !s.equalsIgnoreCase("null"));
    }

    public static boolean isDomesticRegion(Context context) {
        return LocaleUtils.alwaysTrue();
    }

    /**
     * Converts only when the reading's unit differs from the user's Celsius setting, and any unit
     * other than "c" counts as Fahrenheit. Empty or unparseable text is returned unchanged.
     */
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
                    // Fahrenheit to Celsius: 212 becomes (212 - 32) / 1.8 = 100.
                    f = (f - 32) / 1.8f;
                } else {
                    f = f * 1.8f + 32;
                }
                // The "#" pattern rounds to a whole number. For example, 31.9 F is about -0.06 C,
                // which formats as "-0" and is turned into "0" below.
                temp = new DecimalFormat("#").format(f);
                if ("-0".equals(temp)) {
                    temp = "0";
                }
            }
        }
        return temp;
    }

    /**
     * Both branches choose the live or prediction route from the flag and add the location id and
     * the LocaleUtils language. They differ only in base address and in the id parameter's name.
     * The user id is appended last.
     */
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
        // The keyword is URL-encoded, but the locale string is inserted as is and comes from the
        // resource configuration rather than LocaleUtils.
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

    /**
     * Joins with "&", so url must already carry a query string; every builder here starts one with
     * "?". Nothing is added when no account is logged in.
     */
    private static String appendUid(Context context, String url) {
        return AccountHelper.isLoggedIn(context) ? url + "&uid=" + AccountHelper.getUid() : url;
    }

    /**
     * The day value is passed through unchanged, followed by the default time zone's id, such as
     * Europe/Paris.
     */
    public static String buildIconUrl(Context context, long day) {
        return (isDomesticRegion(context) ? "http://tq.alpha-host.example/icons?dateStr=" :
                "http://weather.beta-host.example/weather/icons?dateStr=") + day + "&tz=" + TimeZone.getDefault().getID();
    }

    /**
     * Format strings loaded by formatDate and reused across calls; a null dayLabelFormatYesterday
     * marks them as not yet loaded.
     */
    public static String todayLabel;
    public static String dayLabelFormatOther;
    public static String dayLabelFormatTomorrow;
    public static String dayLabelFormatYesterday;
    /**
     * The locale and typeface current when the labels were last loaded; a difference from the
     * current ones forces a reload.
     */
    private static Typeface cachedTypeface;
    private static Locale cachedLocale;

    public static int getDayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static String getTodayText() {
        return App.getInstance().getString(R.string.ft);
    }

    /**
     * The day-of-year difference between date and now selects the label: -1 gives the yesterday
     * format, 0 the plain today label, 1 the tomorrow format and anything else the general format.
     * Every label except today's is filled through DateFormat.format with date's calendar.
     */
    public static CharSequence formatDate(Date date) {
        Locale locale = Locale.getDefault();
        Typeface typeface = IconSizeHelper.getTypeface(App.getInstance());
        // Reload the labels when the locale or the font has changed
        if(dayLabelFormatYesterday == null || cachedLocale == null || locale != null && !locale.equals(cachedLocale) || cachedTypeface == null || typeface != null && !typeface.equals(cachedTypeface)) {
            cachedLocale = locale;
            cachedTypeface = typeface;
            dayLabelFormatYesterday = App.getInstance().getString(R.string.fx);
            todayLabel = App.getInstance().getString(R.string.ft);
            dayLabelFormatTomorrow = App.getInstance().getString(R.string.fv);
            dayLabelFormatOther = App.getInstance().getString(R.string.fr);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, date on day 45 while today is day 44 gives 1, so the tomorrow format is
        // used.
        int dayShift = calendar.get(Calendar.DAY_OF_YEAR) - getDayOfYear();
        return dayShift == -1?DateFormat.format(dayLabelFormatYesterday, calendar):(dayShift == 0?todayLabel:(dayShift == 1?DateFormat.format(dayLabelFormatTomorrow, calendar):DateFormat.format(dayLabelFormatOther, calendar)));
    }

    /**
     * The same two-dash text the formatters below return for missing values.
     */
    public static String getPlaceholder() {
        return "\u2014\u2014";
    }

    /**
     * offset may be negative. Adding to DAY_OF_MONTH rolls across months, so January 31 plus 1
     * becomes February 1 before labelling.
     */
    public static CharSequence formatDateOffset(Date date, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return formatDate(calendar.getTime());
    }

    public static void showWeatherIcon(Context context, RelativeLayout weatherIconLayout, int weatherCode, boolean isNight) {
        // This overload always centres the icon in the layout.
        showWeatherIcon(context, weatherIconLayout, weatherCode, isNight, true);
    }

    /**
     * All child views are removed first, so the layout holds one icon at a time.
     */
    public static void showWeatherIcon(Context context, RelativeLayout weatherIconLayout, int weatherCode, boolean isNight, boolean addRules) {
        weatherIconLayout.removeAllViews();
        ImageView iconView = new ImageView(context);
        // DateHelper maps the weather code and night flag to the drawable.
        iconView.setImageResource(DateHelper.getWeatherIconRes(Integer.valueOf(weatherCode).intValue(), isNight));
        android.widget.RelativeLayout.LayoutParams iconLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if(addRules) {
            // Only the centring rule depends on the flag; the view fills the parent either way.
            iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        weatherIconLayout.addView(iconView, iconLayoutParams);
        // FIT_CENTER scales the image to fit wholly inside the view while keeping its aspect
        // ratio.
        iconView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * A null or empty value shows the dash placeholder without the unit. Otherwise the unit
     * resource is appended directly, so "25" becomes "25" followed by that unit.
     */
    public static String formatWithUnit(Context context, String str, String str1) {
        String unit = context.getString(R.string.a6x);
        return TextUtils.isEmpty(str)?"\u2014\u2014":str + unit;
    }

    /**
     * Unlike formatWithUnit, the unit also follows the placeholder, so a missing value still shows
     * its unit.
     */
    public static String formatWithUnitPrefix(Context context, String str, String str1) {
        String unit = context.getString(R.string.a6x);
        return TextUtils.isEmpty(str)?"\u2014\u2014" + unit :str + unit;
    }

    /**
     * "60" becomes "60%"; a null or empty value gives the placeholder.
     */
    public static String formatPercent(Context context, String percentValue) {
        return TextUtils.isEmpty(percentValue)?"\u2014\u2014":percentValue + "%";
    }

    /**
     * Looks up a string resource by name with the index shifted by 10, so index 3 looks up
     * "clockweather_uv_13". A name that does not exist returns id 0, which falls back to
     * clockweather_uv_8.
     */
    public static int getUvDescription(Context context, int uvIndex) {
        int stringId = context.getResources().getIdentifier("clockweather_uv_" + (uvIndex + 10), "string", "launcher.samsung.galaxy.s7.edge.s8.theme");
        return stringId == 0?R.string.clockweather_uv_8:stringId;
    }

    /**
     * A null forecast is stored as an empty string, which loadForecast then reads back as no
     * forecast. Errors are printed and swallowed, so the caller carries on.
     */
    private static void saveForecast(Context context, City city, WeatherForecast weatherForecast) {
        try {
            WeatherDataWrapper.saveOldWeather(context, city, weatherForecast == null?"":weatherForecast.toJson().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when the new forecast has days and a stored current day exists; then it may append
     * that day and saves the result. In every other case the input is returned unsaved.
     */
    public static WeatherForecast mergeForecast(Context context, City city, WeatherForecast weatherForecast) {
        if(weatherForecast != null && weatherForecast.getDays() != null && weatherForecast.getDays().size() > 0) {
            ForecastDay forecastDay = findCurrentItem(context, city);
            if(forecastDay != null) {
                // The stored current day is added only when a primary day comes before any day of the same date
                boolean isMissingCurrentDay = false;
                // Scans in list order. A day on the same calendar date as the stored current day
                // ends the scan without adding. A primary day reached first means the date is
                // absent, so the stored day is added. With neither, nothing is added.
                for(Iterator iterator = weatherForecast.getDays().iterator(); iterator.hasNext(); ) {
                    ForecastDay lastKnownForecastDay = (ForecastDay)iterator.next();
                    if(WeatherUtils.daysBetween(lastKnownForecastDay.getDate(), forecastDay.getDate()) == 0) {
                        isMissingCurrentDay = false;
                        break;
                    }

                    if(lastKnownForecastDay.isPrimary()) {
                        isMissingCurrentDay = true;
                        break;
                    }
                }

                if(isMissingCurrentDay) {
                    weatherForecast.addDay(forecastDay);
                }

                saveForecast(context, city, weatherForecast);
                return weatherForecast;
            }
        }

        return weatherForecast;
    }

    /**
     * Returns null when nothing is stored, the string is empty or parsing fails; parse errors are
     * printed.
     */
    static WeatherForecast loadForecast(Context context, City city) {
        String jsonString = WeatherDataWrapper.loadOldWeather(context, city);
        WeatherForecast weatherForecast = null;
        if(!TextUtils.isEmpty(jsonString)) {
            try {
                weatherForecast = WeatherForecast.fromJson(new JSONObject(jsonString));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return weatherForecast;
    }

    /**
     * Returns the first day flagged current in the stored forecast, or null when nothing is stored
     * or no day is flagged.
     */
    private static ForecastDay findCurrentItem(Context context, City city) {
        WeatherForecast weatherForecast = loadForecast(context, city);
        if(weatherForecast != null && weatherForecast.getDays() != null && weatherForecast.getDays().size() != 0) {
            Iterator iterator = weatherForecast.getDays().iterator();

            ForecastDay forecastDay;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                forecastDay = (ForecastDay)iterator.next();
            } while (!forecastDay.isCurrent());

            return forecastDay;
        } else {
            return null;
        }
    }

    public static String formatRange(Context context, String lowLabel, String highLabel, String unit) {
        String unitString = context.getString(R.string.a6x);
        // A missing bound is copied from the other, so "" and "30" give "30~30" plus the unit. The
        // placeholder, without the unit, appears only when both are missing.
        if(TextUtils.isEmpty(lowLabel) && !TextUtils.isEmpty(highLabel)) {
            lowLabel = highLabel;
        } else if(!TextUtils.isEmpty(lowLabel) && TextUtils.isEmpty(highLabel)) {
            highLabel = lowLabel;
        }

        StringBuilder rangeStringBuilder = new StringBuilder();
        if(TextUtils.isEmpty(lowLabel) || TextUtils.isEmpty(highLabel)) {
            rangeStringBuilder.append("\u2014\u2014");
        } else {
            rangeStringBuilder.append(lowLabel).append("~").append(highLabel).append(unitString);
        }

        return rangeStringBuilder.toString();
    }

    /**
     * Both methods read the saved condition and return null when none is saved.
     */
    public static WeatherForecast getCurrentWeather(Context context, City city) {
        WeatherCondition weatherCondition = WeatherDataWrapper.loadWeatherCondition(context, city);
        return weatherCondition != null?weatherCondition.getForecast(context, false):null;
    }

    public static CurrentWeather getCurrentCondition(Context context, City city) {
        WeatherCondition weatherCondition = WeatherDataWrapper.loadWeatherCondition(context, city);
        return weatherCondition != null?weatherCondition.getCurrent():null;
    }

    /**
     * Returns a pair of drawables for the current local hour. Hours 1-3, 5-7, 9-15, 17-19 and
     * 21-23 each repeat one drawable. Hours 0, 4, 8, 16 and 20 return a mixed pair up to minute
     * 30. After that they fall through into the next case, so 4:45 gives the same pair as 5:00.
     */
    public static int[] getWeatherIconsForHour() {
        Date currentDate = new Date();
        int iconIds[] = null;
        switch (currentDate.getHours()) {
            case 0:
                if (currentDate.getMinutes() <= 30) {
                    iconIds = new int[]{R.drawable.tq, R.drawable.tm};
                    break;
                }
            case 1:
            case 2:
            case 3:
                iconIds = new int[]{R.drawable.tm, R.drawable.tm};
                break;
            case 4:
                if (currentDate.getMinutes() <= 30) {
                    iconIds = new int[]{R.drawable.tm, R.drawable.tn};
                    break;
                }
            case 5:
            case 6:
            case 7:
                iconIds = new int[]{R.drawable.tn, R.drawable.tn};
                break;
            case 8:
                if (currentDate.getMinutes() <= 30) {
                    iconIds = new int[]{R.drawable.tn, R.drawable.to};
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                iconIds = new int[]{R.drawable.to, R.drawable.to};
                break;
            case 16:
                if (currentDate.getMinutes() <= 30) {
                    iconIds = new int[]{R.drawable.to, R.drawable.tp};
                    break;
                }
            case 17:
            case 18:
            case 19:
                iconIds = new int[]{R.drawable.tp, R.drawable.tp};
                break;
            case 20:
                if (currentDate.getMinutes() <= 30) {
                    iconIds = new int[]{R.drawable.tp, R.drawable.tq};
                    break;
                }
            case 21:
            case 22:
            case 23:
                iconIds = new int[]{R.drawable.tq, R.drawable.tq};
                break;
            default:
                // getHours returns 0 to 23, so this branch serves as a fallback.
                iconIds = new int[]{R.drawable.to, R.drawable.to};
        }

        return iconIds;
    }

    /**
     * Returns the first primary day, otherwise the first element, so a list with no primary day
     * still yields its head. A null or empty list gives null.
     */
    public static ForecastDay findPrimaryItem(List<ForecastDay> forecastDays) {
        if(forecastDays != null && forecastDays.size() > 0) {
            Iterator iterator = forecastDays.iterator();

            do {
                if(!iterator.hasNext()) {
                    return forecastDays.get(0);
                }

                ForecastDay forecastDay = (ForecastDay)iterator.next();
                if(forecastDay.isPrimary()) {
                    return forecastDay;
                }
            } while (true);
        } else {
            return null;
        }
    }
}
