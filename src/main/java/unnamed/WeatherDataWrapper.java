/*
 * Static helpers that persist a weather widget's settings and data through PreferenceHelper in a
 * single preferences file. The file name is chosen from WeatherUtils.isDomesticRegion on first use
 * and then reused. Most keys are fixed names; per-widget skin keys append the widget id, and
 * per-city weather, realtime, old-weather and warning keys append the city code. Conditions are
 * stored as JSON and get the separately saved realtime weather attached when read back. City lists
 * are stored as text, capped at nine entries, with the most recently added or reused city last.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDataWrapper {
	/**
	 * Cached after the first lookup, so a region change later in the process does not switch
	 * files.
	 */
	private static String prefsName = null;
	/**
	 * Returned by loadWeatherCondition when its city equals the requested one, skipping the
	 * preference read.
	 */
	private static WeatherCondition cachedCondition = null;
	
	private static String getPrefsName(Context context) {
		if(prefsName == null) {
			if(WeatherUtils.isDomesticRegion(context)) {
				prefsName = "integrate_clockweather_preferences_o";
			}else {
				prefsName = "integrate_clockweather_preferences";
			}
		}
		
		return prefsName;
	}

	public static void saveSkin(Context context, long widgetId,
			String skinId) {
		String pName = getPrefsName(context);
		PreferenceHelper.putString(context, pName, "clockweather_skin_" + widgetId, skinId);
	}

	public static String loadSkin(Context context, long widgetId) {
		String pName = getPrefsName(context);
		return PreferenceHelper.getString2(context, pName, "clockweather_skin_" + widgetId, DEFAULT_SKIN_ID);
	}

	/**
	 * saveCity writes city.toString() under the same key that this reads and parses with
	 * City.fromString.
	 */
	public static City loadCity(Context context) {
		String pName = getPrefsName(context);
		return City.fromString(PreferenceHelper.getString2(context, pName, "widgetview_city_setting", null));
	}

	public static void saveCity(Context context, City city) {
		String pName = getPrefsName(context);
		PreferenceHelper.putString(context, pName, "widgetview_city_setting", city.toString());
	}

	/**
	 * Returns null for a null city, when nothing is stored, for an empty stored string, and for
	 * JSON that fails to decode (logged).
	 */
	public static WeatherCondition loadWeatherCondition(Context context,
			City city) {
		if(city == null) {
			return null;
		}
		
		if(cachedCondition != null && cachedCondition.getCity().equals(city)) {
			return cachedCondition;
		}

		String json = null;
		json = PreferenceHelper.getString2(context, getPrefsName(context), "weatherforecast_weather_" + city.getCode(), null);

		WeatherCondition condition = null;
		if (json != null) {
			try {
				if (json.length() > 0) {
					condition = WeatherCondition.fromJson(new JSONObject(json));
					attachRealtimeData(context, condition);
				}
			} catch (Exception e) {
				Log.e("WeatherWidget.WeatherDataWrapper", "Failed to decode the json weather info.", e);
				return null;
			}
		}
		return condition;
	}
	
	/**
	 * Merges the previously stored condition into the new one, saves the result and returns the
	 * same object; a null condition returns null and saves nothing.
	 */
	public static WeatherCondition mergeCachedCondition(Context context, City city, WeatherCondition condition) {
		if(condition == null) {
			return null;
		}
		WeatherCondition old = loadWeatherCondition(context, city);
		if (old != null) {
			condition.merge(old);
		}
		saveWeatherCondition(context, city, condition);
		return condition;
	}

	public static Date getLastUpdateTime(Context context) {
		// With no stored value the default 0 gives the epoch; if the helper returns null, unboxing
		// in new Date throws and the catch returns the current time.
		Long time = PreferenceHelper.getLong3(context, getPrefsName(context), "lastupdate_timestamp", 0L);

		try {
			return new Date(time);
		} catch (Exception e) {
			return new Date();
		}
	}

	public static void setLastUpdateTime(Context context, long time) {
        PreferenceHelper.putLong(context, getPrefsName(context), "lastupdate_timestamp", time);
	}

	public static Date getRealtimeUpdateTime(Context context) {
		// Same fallback rules as getLastUpdateTime, under the realtime key.
		Long time = PreferenceHelper.getLong3(context, getPrefsName(context), "realtime_weather_lastupdate_timestamp", 0L);
		try {
			return new Date(time);
		} catch (Exception e) {
			return new Date();
		}
	}

	public static void setRealtimeUpdateTime(Context context, long time) {
        PreferenceHelper.putLong(context, getPrefsName(context), "realtime_weather_lastupdate_timestamp", time);
	}

	/**
	 * Encoding or write failures are logged and swallowed; a null city or condition also throws
	 * inside the try and is logged the same way.
	 */
	public static void saveWeatherCondition(Context context, City city,
			WeatherCondition condition) {
		try {
            PreferenceHelper.putString(context, getPrefsName(context), "weatherforecast_weather_" + city.getCode(), condition.toJson().toString());
		} catch (Exception e) {
			Log.e("WeatherWidget.WeatherDataWrapper",
					"Failed to encode the json weather info.", e);
		}
	}
	
	/**
	 * Unlike the loaders, the save methods require a non-null city, since they read its code.
	 */
	public static void saveRealtimeWeather(Context context, City city, String json) {
		PreferenceHelper.putString(context, getPrefsName(context), "realtime_weatherforecast_weather_" + city.getCode(), json);
	}

	static String loadRealtimeWeather(Context context, City city) {
		if (city != null) {
			return PreferenceHelper.getString2(context, getPrefsName(context), "realtime_weatherforecast_weather_" + city.getCode(), null);
		} else {
			return null;
		}
	}
	
	public static void saveOldWeather(Context context, City city, String json) {
		PreferenceHelper.putString(context, getPrefsName(context), "old_weatherforecast_weather_" + city.getCode(), json);
	}

	public static String loadOldWeather(Context context, City city) {
		if (city != null) {
			return PreferenceHelper.getString2(context, getPrefsName(context), "old_weatherforecast_weather_" + city.getCode(), null);
		} else {
			return null;
		}
	}
	
	/**
	 * Only the current weather is replaced, and only when CurrentWeather.parse returns non-null; a
	 * WeatherException keeps what the JSON already held.
	 */
	static void attachRealtimeData(Context context, WeatherCondition cond) {
		try {
			CurrentWeather cw = CurrentWeather.parse(loadRealtimeWeather(context, cond.getCity()));
			if (cw != null) cond.setCurrentWeather(cw);
		} catch(WeatherException e) {
		}
	}

	/**
	 * Each city becomes name;region;code, plus ;alias when the alias is non-empty, and the entries
	 * are joined with "~". For example, A/R1/10 and B/R2/20 with alias X give "A;R1;10~B;R2;20;X".
	 */
	public static void saveCityList(Context context, List<City> list) {
		String cities = new String();
		for (int i = 0; i < list.size(); i++) {
			cities += list.get(i).getName() + ";" + list.get(i).getRegion() + ";"
					+ list.get(i).getCode();
			if (!TextUtils.isEmpty(list.get(i).alias)) {
				cities += ";" + list.get(i).alias;
			}
			if (i != list.size() - 1) {
				cities += "~";
			}
		}
        PreferenceHelper.putString(context, getPrefsName(context), "user_chooosed_cities", cities);
	}

	public static void clearCityList(Context context) {
		PreferenceHelper.putString(context, getPrefsName(context), "user_chooosed_cities", "");
	}
	
	public static List<City> loadCityList(Context context) {
		String cities = PreferenceHelper.getString2(context, getPrefsName(context), "user_chooosed_cities", null);
		return parseCityList(cities);
	}
	
	/**
	 * Splits on "~", skips empty pieces and drops any piece City.fromString returns null for; a
	 * null input gives an empty list, never null.
	 */
	private static List<City> parseCityList(String cities) {
		List<City> list = new ArrayList<City>();
		if (cities != null) {
			String[] citiesArray = cities.split("~");
			for (int i = 0; i < citiesArray.length; i++) {
				if (!TextUtils.isEmpty(citiesArray[i])) {
					City cs = City.fromString(citiesArray[i]);
					if (cs != null) list.add(cs);
				}
			}
		}
		return list;
	}
	
	/**
	 * A city already present (by equals) is moved to the end and the list saved. Otherwise the
	 * oldest entries are dropped from the front until fewer than nine remain, and the city is
	 * appended, so nine stored cities stay nine.
	 */
	public static List<City> addRecentCity(Context context, City city) {
		List<City> list = loadCityList(context);
		for (int i=0, size=list.size(); i<size; i++) {
			City item = list.get(i);
			if (item.equals(city)) {
				list.remove(i);
				list.add(item);
				saveCityList(context, list);
				return list;
			}
		}
		while(list.size() >= 9) list.remove(0);
		list.add(city);
		saveCityList(context, list);
		return list;
	}
	
	/**
	 * Same text format as saveCityList, under the user-list key.
	 */
	public static void saveUserCityList(Context context, List<City> list) {
		String cities = new String();
		for (int i = 0; i < list.size(); i++) {
			cities += list.get(i).getName() + ";" + list.get(i).getRegion() + ";" + list.get(i).getCode();
			if (!TextUtils.isEmpty(list.get(i).alias)) {
				cities += ";" + list.get(i).alias;
			}
			if (i != list.size() - 1) {
				cities += "~";
			}
		}
		PreferenceHelper.putString(context, getPrefsName(context), "user_city_list", cities);
	}
	
	/**
	 * An empty user list is seeded with the saved widget city, if there is one, and the seeded
	 * list is written back.
	 */
	public static List<City> loadUserCityList(Context context) {
		List<City> list = parseCityList(PreferenceHelper.getString2(context, getPrefsName(context), "user_city_list", null));
		if(list.size() == 0) {
			City city = loadCity(context);
			if(city != null) {
				list.add(city);
				saveUserCityList(context, list);
			}
		}
		return list;
	}
	
	/**
	 * Same move-to-end rule and nine-entry cap as addRecentCity, applied to the user list.
	 */
	public static List<City> addUserCity(Context context, City city) {
		List<City> list = loadUserCityList(context);
		int size = list.size();
		for (int i=0; i<size; i++) {
			City item = list.get(i);
			if (item.equals(city)) {
				list.remove(i);
				list.add(item);
				saveUserCityList(context, list);
				return list;
			}
		}
		while(list.size() >= 9) list.remove(0);
		list.add(city);
		saveUserCityList(context, list);
		return list;
	}
	
	public static final String DEFAULT_SKIN_ID = "clockweather_skin_id_default";
	public static final String DYNAMIC_SKIN_ID = "clockweather_dynamic_skin";
	
	/**
	 * Both the default skin and the dynamic skin count as built-in.
	 */
	public static boolean isDefaultSkin(String skinId) {
		return DEFAULT_SKIN_ID.equals(skinId) || DYNAMIC_SKIN_ID.equals(skinId);
	}
	
	/**
	 * Without a stored choice, Celsius is used unless the locale country is "us" in any letter
	 * case; a missing country counts as non-US.
	 */
	public static boolean isCelsius(Context context) {
		return PreferenceHelper.getBoolean2(context, getPrefsName(context), "temperatur_unit", isNonUsLocale(context));
	}

	private static boolean isNonUsLocale(Context context) {
		String countryCode = LocaleUtils.getLocaleCountry(context);
		return TextUtils.isEmpty(countryCode) || (!countryCode.equalsIgnoreCase("us"));
	}
	
	public static void setCelsius(Context context, boolean isCelsius) {
		PreferenceHelper.putBoolean(context, getPrefsName(context), "temperatur_unit", isCelsius);
	}
	
	public static boolean isAnimationOn(Context context) {
		return PreferenceHelper.getBoolean2(context, getPrefsName(context), "animation_on", true);
	}
	
	public static void setAnimationOn(Context context, boolean animationOn) {
		PreferenceHelper.putBoolean(context, getPrefsName(context), "animation_on", animationOn);
	}
	
	public static boolean isWarningOn(Context context) {
		return PreferenceHelper.getBoolean2(context, getPrefsName(context), "warning_on", true);
	}
	
	public static void setWarningOn(Context context, boolean warningOn) {
		PreferenceHelper.putBoolean(context, getPrefsName(context), "warning_on", warningOn);
	}

	/**
	 * Returns null for a null city, for a missing or empty entry, and for text that is not a JSON
	 * array.
	 */
	static JSONArray loadWarningInfos(Context context, City city) {
		JSONArray array = null;
		if(city != null) {
			String infos = PreferenceHelper.getString2(context, getPrefsName(context), "weather_warning_infos_" + city.getCode(), "");
			if (!TextUtils.isEmpty(infos)) {
				try {
					array = new JSONArray(infos);
				} catch(Exception e) {}
			}
		}
		return array;
	}
	
	/**
	 * A null city saves nothing.
	 */
	static void saveWarningInfos(Context context, City city, String infos) {
		if(city != null) {
			PreferenceHelper.putString(context, getPrefsName(context), "weather_warning_infos_" + city.getCode(), infos);
		}
	}
	
	static void setLastWarningTime(Context context, long time) {
		PreferenceHelper.putLong(context, getPrefsName(context), "weather_last_warning_time", time);
	}
	
	static long getLastWarningTime(Context context) {
		return PreferenceHelper.getLong3(context, getPrefsName(context), "weather_last_warning_time", 0L);
	}
	
	public static void setExternalIconSource(Context context, String appName) {
		PreferenceHelper.putString(context, getPrefsName(context), "weather_use_external_icon", appName);
	}

	/**
	 * True once any value has been stored under the key.
	 */
	public static boolean hasExternalIcon(Context context) {
		return PreferenceHelper.getString2(context, getPrefsName(context), "weather_use_external_icon", null) != null;
	}
	
	public static String getExternalIcon(Context context) {
		return PreferenceHelper.getString2(context, getPrefsName(context), "weather_use_external_icon", null);
	}

	public static void setExternalIconCheckTime(Context context, long time) {
		PreferenceHelper.putLong(context, getPrefsName(context), "weather_check_external_icon_time", time);
	}

	public static long getExternalIconCheckTime(Context context) {
		return PreferenceHelper.getLong3(context, getPrefsName(context), "weather_check_external_icon_time", 0L);
	}
	
	/**
	 * This method and markAutoLocated use the PreferenceHelper overloads that take no preferences
	 * name, unlike the other accessors here.
	 */
	public static boolean isAutoLocating(Context context) {
		return PreferenceHelper.getBoolean3(context, "ever_auto_locating", false);
	}
	
	public static void markAutoLocated(Context context) {
		PreferenceHelper.putBoolean(context, "ever_auto_locating", true);
	}

    public static String getLockSwitch(Context context) {
		return PreferenceHelper.getString2(context, getPrefsName(context), "weather_lock_swither", "");
	}

	public static void setLockSwitch(Context context, String lockSwitch) {
		PreferenceHelper.putString(context, getPrefsName(context), "weather_lock_swither", lockSwitch);
	}

	public static long getLockGuideTime(Context context) {
		return PreferenceHelper.getLong3(context, getPrefsName(context), "weather_lock_guide_time", 0L);
	}

	public static void setLockGuideTime(Context context, long time) {
		PreferenceHelper.putLong(context, getPrefsName(context), "weather_lock_guide_time", time);
	}
	
}
