/*
 * Static helpers that keep per-placement and per-category values in the "appsg" preference file
 * through PreferenceHelper, and fetch category pages over HTTP. Most keys come from buildKey,
 * which joins a short prefix such as "d", "c" or "t" with a suffix chosen from the placement and
 * category. The getters for the cached page, code and total also move an old key that has no
 * suffix to the built key, but only for category "00". Saved item JSON and network responses are
 * both turned into a CategoryPage by CategoryPage.parse, so a cache entry written by saveItems
 * reads back like a fetched page.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryStore2 {

	/**
	 * Reads the JSON that saveItems stored under the built "d" key. When that is empty for
	 * category "00", it reads the bare "d" key instead, removes it and rewrites the value under
	 * the built key, so the next call finds it there. If neither key holds data, the empty string
	 * is passed to parse.
	 */
	public static final CategoryPage getCategoryCache(Context context, String placement,
                                                      String category, int maxBitmapSize) {
		String json = PreferenceHelper.getString2(context,
				"appsg",
				buildKey(placement, category, "d"), "");
		if (TextUtils.isEmpty(json) && "00".equals(category)) {
			json = PreferenceHelper.getString2(context,
					"appsg", "d", "");
			if (!TextUtils.isEmpty(json)) {
				PreferenceHelper.remove(context, "appsg", "d");
				PreferenceHelper.putString(context,
						"appsg",
						buildKey(placement, category, "d"), json);
			}
		}
		return CategoryPage.parse(json, placement, maxBitmapSize);
	}

	public static final String getSavedCode(Context context, String placement, String category) {
		// The built key is read through the application instance; the fallback read and the
		// migration use the passed context.
		Context appContext = App.getInstance();
		String code = PreferenceHelper.getString2(appContext,
				"appsg",
				buildKey(placement, category, "c"), "");
		if (TextUtils.isEmpty(code) && "00".equals(category)) {
			code = PreferenceHelper.getString2(context,
					"appsg", "c", "");
			if (!TextUtils.isEmpty(code)) {
				PreferenceHelper.remove(context, "appsg", "c");
				PreferenceHelper.putString(context,
						"appsg",
						buildKey(placement, category, "c"), code);
			}
		}
		return code;
	}

	/**
	 * A stored total of 0 counts as missing, so for category "00" a saved 0 still triggers the
	 * lookup of the bare "t" key.
	 */
	public static final long getSavedTotal(Context context, String placement, String category) {
		Context appContext = App.getInstance();
		long total = PreferenceHelper.getLong3(appContext,
				"appsg",
				buildKey(placement, category, "t"), 0);
		if (total == 0 && "00".equals(category)) {
			total = PreferenceHelper.getLong3(context,
					"appsg", "t", 0);
			if (total != 0) {
				PreferenceHelper.remove(context, "appsg", "t");
				PreferenceHelper.putLong(context,
						"appsg",
						buildKey(placement, category, "t"), total);
			}
		}
		return total;
	}

	/**
	 * Stores the items as {"data":[...]}, with one toJson element per item in list order, under
	 * the built "d" key that getCategoryCache reads back. An empty list stores an empty array.
	 */
	public static final void saveItems(Context context, String placement,
			String category, List<CategoryItem> items) {
		JSONObject o = new JSONObject();
		JSONArray rs = new JSONArray();
		for (CategoryItem item : items) {
			rs.put(item.toJson());
		}
		try {
			o.put("data", rs);
		} catch (JSONException e) {

		}
		PreferenceHelper.putString(context,
				"appsg",
				buildKey(placement, category, "d"), o.toString());
	}

	public static final void saveCode(Context context, String placement,
			String category, String code) {
		PreferenceHelper.putString(context,
				"appsg",
				buildKey(placement, category, "c"), code);
	}

	public static final void saveTotal(Context context, String placement,
			String category, long total) {
		PreferenceHelper.putLong(context,
				"appsg",
				buildKey(placement, category, "t"), total);
	}
	
	/**
	 * Returns 0 when no sequence has been saved for this placement and category.
	 */
	public static final long getSavedSequence(Context context, String placement, String category) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                buildKey(placement, category, "s"), 0);
    }
	
	public static final void saveSequence(Context context,
            String placement, String category, long seq) {
        PreferenceHelper.putLong(context,
                "appsg",
                buildKey(placement, category, "s"), seq);
    }
	
	/**
	 * Keyed by placement only, as "step-" plus the placement, so every category of a placement
	 * shares one step value.
	 */
	public static final int getStep(Context context, String placement) {
        return PreferenceHelper.getInt3(context,
                "appsg",
                "step-" + placement, 0);
    }
	
	public static final void saveStep(Context context, String placement, int step) {
        PreferenceHelper.putInt(context, "appsg", "step-" + placement, step);
    }
	
	/**
	 * The "fbft" and "fbfi" values below are stored per built key, and each reads as 0 until it is
	 * saved.
	 */
	public static final long getFbFetchTime(Context context, String placement, String category) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                buildKey(placement, category, "fbft"), 0);
    }
	
	public static final void saveFbFetchTime(Context context,
            String placement, String category, long time) {
        PreferenceHelper.putLong(context,
                "appsg",
                buildKey(placement, category, "fbft"), time);
    }
	
	public static final long getFbFetchInterval(Context context, String placement, String category) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                buildKey(placement, category, "fbfi"), 0);
    }
	
	public static final void saveFbFetchInterval(Context context,
            String placement, String category, long interval) {
        PreferenceHelper.putLong(context,
                "appsg",
                buildKey(placement, category, "fbfi"), interval);
    }
	
	public static final long getTipShownTime(Context context, String placement, String category) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                buildKey(placement, category, "showtip"), 0);
    }
	
	public static final void saveTipShownTime(Context context,
            String placement, String category, long time) {
        PreferenceHelper.putLong(context,
                "appsg",
                buildKey(placement, category, "showtip"), time);
    }
	
	/**
	 * The free time, free day, last value and last count are keyed by placement only, with the
	 * prefixes "freet-", "freed-", "last-" and "lastc-".
	 */
	public static final long getFreeTime(Context context, String placement) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                "freet-" + placement, 0);
    }
    
    public static final void saveFreeTime(Context context, String placement, long time) {
        PreferenceHelper.putLong(context, "appsg", "freet-" + placement, time);
    }
    
    public static final long getFreeDay(Context context, String placement) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                "freed-" + placement, 0);
    }
    
    public static final void saveFreeDay(Context context, String placement, long day) {
        PreferenceHelper.putLong(context, "appsg", "freed-" + placement, day);
    }
    
    public static final int getLastValue(Context context, String placement) {
        return PreferenceHelper.getInt3(context,
                "appsg",
                "last-" + placement, 0);
    }
    
    public static final void saveLastValue(Context context, String placement, int value) {
        PreferenceHelper.putInt(context, "appsg", "last-" + placement, value);
    }
    
    public static final int getLastCount(Context context, String placement) {
        return PreferenceHelper.getInt3(context,
                "appsg",
                "lastc-" + placement, 0);
    }
    
    public static final void saveLastCount(Context context, String placement, int count) {
        PreferenceHelper.putInt(context, "appsg", "lastc-" + placement, count);
    }
    
    /**
     * Generic accessors on the same "appsg" file with caller-chosen keys; a key such as
     * "step-boost2" reads and writes the same entry as the dedicated methods above.
     */
    public static final int getIntValue(Context context, String key, int defValue) {
        return PreferenceHelper.getInt3(context,
                "appsg",
                key, defValue);
    }
    
    public static final void putIntValue(Context context, String key, int value) {
        PreferenceHelper.putInt(context, "appsg", key, value);
    }
    
    public static final long getLongValue(Context context, String key, long defValue) {
        return PreferenceHelper.getLong3(context,
                "appsg",
                key, defValue);
    }
    
    public static final void putLongValue(Context context, String key, long value) {
        PreferenceHelper.putLong(context, "appsg", key, value);
    }
    
    public static final String getStringValue(Context context, String key, String defValue) {
        return PreferenceHelper.getString2(context,
                "appsg",
                key, defValue);
    }
    
    public static final void putStringValue(Context context, String key, String value) {
        PreferenceHelper.putString(context, "appsg", key, value);
    }

	/**
	 * Chooses the key suffix. For example, buildKey("boost2", "07", "d") and buildKey("boost3",
	 * "07", "d") both give "d_b", so those two placements share one entry whatever the category.
	 * "message2" gives "d_m". Any other placement gives "d_07".
	 */
	public static final String buildKey(String placement, String category,
			String prefix) {
		if ("boost2".equals(placement)
				|| "boost3".equals(placement)) {
			return prefix + "_b";
		}
		if ("message2"
				.equals(placement)) {
			return prefix + "_m";
		}
		return prefix + "_" + category;
	}

	/**
	 * The query template starts with "category=", so the URL configured for the placement has to
	 * end where a query parameter can follow. Values are filled with %s in this order: category,
	 * app id, locale, SDK level, placement, page, page size. They are not URL-encoded here.
	 */
	public static final CategoryPage fetchCategoryPage(Context context, String placement,
			String category, int maxBitmapSize, int page, int pageSize) {
		AdConfig2 config = ConfigManager.getAdConfig(context);
		String format = config.getUrl(placement);
		format += "category=%s&app=%s&locale=%s&level=%s&placement=%s&page=%s&psize=%s";
		String url = String.format(format, category,
				AppInfo4.getAppId(context),
				LauncherUtils.getLocaleString(context),
				Integer.valueOf(Build.VERSION.SDK_INT), placement,
				Integer.valueOf(page), Integer.valueOf(pageSize));
		String resp = new LauncherHttpClient(context).getString4(url, null);
		return CategoryPage.parse(resp, placement, maxBitmapSize);
	}
	
	/**
	 * Fetches only page 1, with a page size of 50.
	 */
	public static final CategoryPage fetchCategory(Context context, String placement,
            String category, int maxBitmapSize) {
	    return fetchCategoryPage(context, placement, category, maxBitmapSize,
	            1, 50);
	}

}
