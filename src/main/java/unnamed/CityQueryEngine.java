package unnamed;

import android.content.Context;

import com.norbelor.launcher.widget.clockweather.bean.City;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds cities by name through the city server's search, a page at a time. The answer is
 * {"cities": [{"name", "region", "code", "displayName"}...], "hasMore": bool}.
 */
public class CityQueryEngine {
    /**
     * The page to ask for and, after a query, whether the server has more.
     */
    public static class Options {
        public int page = 1;
        public int pageSize = 20;
        public boolean hasMore;
    }

    private final Context context;

    public CityQueryEngine(Context context, String packageName) {
        this.context = context;
    }

    /**
     * The cities offered before anything is typed: those the user has chosen.
     */
    public List<City> getDefaultCities() {
        return WeatherDataWrapper.loadUserCityList(context);
    }

    /**
     * Runs on a worker thread. A failed search gives an empty list and no more pages.
     */
    public List<City> queryCities(String query, Options options) {
        List<City> cities = new ArrayList<City>();
        options.hasMore = false;
        try {
            String url = ServerSetting.url(WeatherUtils.buildSearchUrl(context, query, options.pageSize, options.page));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONArray array = json.optJSONArray("cities");
            for (int i = 0; array != null && i < array.length(); i++) {
                cities.add(City.fromJson(array.getJSONObject(i)));
            }
            options.hasMore = json.optBoolean("hasMore");
        } catch (Exception e) {
            android.util.Log.w("WeatherWidget.CityQueryEngine", "city search failed", e);
        }
        return cities;
    }
}
