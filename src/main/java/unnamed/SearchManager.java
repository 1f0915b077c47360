/*
 * Holds process-wide search state in static fields: the chosen search engine, two keyword lists
 * and the search background. Each value is loaded lazily from SharedPreferences-backed JSON and
 * refreshed from the network on background threads. Getters start a refresh if it is due, then
 * return whatever is cached, so fresh data only appears on a later call. Each refresh writes its
 * timestamp before the request goes out, so a failed request still waits out the full interval.
 * buildSuggestions merges app-name matches, engine-specific entries and engine matches into one
 * ordered list, with highlighted labels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.search.SearchAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchManager {
    /**
     * The engine picked by chooseEngine is kept in engine. primaryKeywords and secondaryKeywords
     * are replaced wholesale by requestKeywords on worker threads. The settingsLoading and
     * settingsLoadedTime fields throttle refreshSettings.
     */
    public static SearchInfo keyword;
    private static List<SearchInfo> primaryKeywords;
    private static List<SearchInfo> secondaryKeywords;
    private static Random random;
    private static SearchEngine engine;
    /**
     * A value of 0 means "not known yet", so a device with no network operator is queried again on
     * every getMcc call.
     */
    private static int mccCache = 0;
    static SearchBackground background;
    static long settingsLoadedTime;
    static boolean settingsLoading;

    /**
     * The mcc parameter is added only when a code was found, for example "&mcc=310"; otherwise the
     * URL ends with the shared query parameters.
     */
    private static String buildSearchUrl(Context context) {
        int mcc = getMcc(context);
        return "https://i.search-service.example/se?" +
                buildQueryParams(context) + (mcc == 0 ? "" : ("&mcc=" + mcc));
    }

    /**
     * Builds the query string shared by the engine and settings requests. The width and height
     * come from the application instance's short and long display sides, so they do not change
     * with orientation.
     */
    public static StringBuilder buildQueryParams(Context context) {
        StringBuilder params = new StringBuilder();
        params.append("lang=").append(LauncherUtils.getLocaleString(context))
        .append("&pid=").append(AppInfo4.getPid(context))
        .append("&cid=").append(AppInfo4.getCid(context))
        .append("&vid=").append(AppInfo4.getVid(context))
        .append("&w=").append(DisplayUtils.getShortSide(App.getInstance()))
        .append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
        // The uid parameter is sent only while logged in. The gaid value is URL-encoded, and a
        // null value becomes an empty parameter.
        if (AccountHelper.isLoggedIn(context)) {
            params.append("&uid=").append(AccountHelper.getUid());
        }
        String gaid = StatReporter.getStatus();
        params.append("&").append("gaid=").append(encodeParam(gaid));
        params.append("&a=").append(AppInfo4.getPid(context));
        params.append("&v=").append(ExternalLinks.getVersionCode(context, "launcher.samsung.galaxy.s7.edge.s8.theme"));
        return params;
    }

    /**
     * Caches the first non-zero result, so a device that later gains a network keeps the first
     * code it reported.
     */
    public static int getMcc(final Context context) {
        if (mccCache == 0) {
            mccCache = getMcc2(context);
        }
        return mccCache;
    }

    private static int getMcc2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(op)) {
                // The network operator string starts with the three-digit mobile country code, so
                // for "31026" the result is 310. Any failure, including a string shorter than
                // three characters, yields 0.
                String mcc = op.substring(0, 3);
                return Integer.parseInt(mcc);
            }
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    private static String encodeParam(String param) {
        return param == null ? "" : LauncherUtils.urlEncode(param);
    }

    /**
     * Backdates the refresh timestamp by exactly 24 hours, so the next refreshEngineAsync call
     * finds more than 24 hours passed and fetches. A stored choice is cleared only when the
     * current engine is the default one.
     */
    public static void expireEngine(Context context) {
        PreferenceHelper.putLong(context, "search", "pref_se_t_a", System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        SearchEngine engine = getEngine(context);
        if (engine != null && engine.isDefault()) {
            PreferenceHelper.remove(context, "search", "pref_se_set_a");
        }
    }

    /**
     * Does nothing offline, and the timestamp is left alone in that case. The runnable runs on the
     * worker thread after fetchEngines, whether or not the fetch succeeded.
     */
    public static void refreshEngineAsync(final Context context, boolean force, final Runnable runnable) {
        if (!NetworkUtils3.isNetworkAvailable(context)) return;

        long lastTime = PreferenceHelper.getLong3(context, "search", "pref_se_t_a", 0L);
        long currentTime = System.currentTimeMillis();
        // A fetch happens when forced, when more than 86,400,000 ms (24 h) have passed, or when
        // the stored time lies in the future because the clock was set back.
        if (force || currentTime - lastTime > 24 * 60 * 60 * 1000 || currentTime < lastTime) {
            PreferenceHelper.putLong(context, "search", "pref_se_t_a", System.currentTimeMillis());
            new Thread() {
                @Override
                public void run() {
                    fetchEngines(context);
                    if (runnable != null) runnable.run();
                }
            }.start();
        }
    }

    /**
     * Runs the network call on the calling thread, so it is only called from worker threads here.
     */
    public static void fetchEngines(Context context) {
        String url = buildSearchUrl(context);
        LauncherHttpClient client = new LauncherHttpClient(context);
        String json = client.getString4(url, null);
        List<SearchEngine> engines = SearchEngine.parseEngines(json);

        synchronized (SearchManager.class) {
            // The raw JSON is persisted only when it parsed to at least one engine. On failure,
            // chooseEngine receives null or an empty list and falls back to the stored list.
            if (engines != null && engines.size() > 0) {
                PreferenceHelper.putString(context, "search", "pref_se_a", json);
            }
            chooseEngine(context, engines);
        }
    }

    /**
     * A choice of the default engine is stored by removing the preference, so -1 in chooseEngine
     * means "use the default". The engine is then re-resolved from the stored list.
     */
    public static void saveEngine(Context context, SearchEngine engine) {
        if (engine.isDefault()) {
            PreferenceHelper.remove(context, "search", "pref_se_set_a");
        } else {
            PreferenceHelper.putInt(context, "search", "pref_se_set_a", engine.getId());
        }
        chooseEngine(context, (List<SearchEngine>) null);
    }

    /**
     * Resolves the engine lazily. The result can still be null when no engine list has ever been
     * stored.
     */
    public static SearchEngine getEngine(Context context) {
        if (engine != null) {
            return engine;
        }

        chooseEngine(context, (List<SearchEngine>) null);
        return engine;
    }

    public static List<SearchEngine> loadEngines(Context context) {
        String json = PreferenceHelper.getString2(context, "search", "pref_se_a", "");
        List<SearchEngine> engines = SearchEngine.parseEngines(json);

        return engines;
    }

    /**
     * With stored id 7, the engine with id 7 wins. With no stored id (-1), the first default
     * engine wins. If id 7 is absent from the list, the preference is removed and the first
     * default is used; without any default, the first engine is used.
     */
    private static synchronized void chooseEngine(Context context, List<SearchEngine> engines) {
        int id = PreferenceHelper.getInt3(context, "search", "pref_se_set_a", -1);
        if (engines == null) engines = loadEngines(context);
        // An empty or missing list leaves the previously chosen engine untouched.
        if (engines == null || engines.size() <= 0) return;

        SearchManager.engine = null;
        SearchEngine defaultEngine = null;
        for (SearchEngine engine : engines) {
            if (defaultEngine == null && engine.isDefault()) {
                defaultEngine = engine;
            }
            // The first default engine is recorded before the id test, so it is available as a
            // fallback even when the loop ends without a match.
            if (engine.getId() == id || (id == -1 && engine.isDefault())) {
                SearchManager.engine = engine;
                break;
            }
        }
        if (SearchManager.engine == null) {
            PreferenceHelper.remove(context, "search", "pref_se_set_a");
            SearchManager.engine = defaultEngine;
        }
        if (SearchManager.engine == null) {
            SearchManager.engine = engines.get(0);
        }
    }

    /**
     * Picks uniformly from the primary keywords and returns null while no keywords are available.
     * The Random is created lazily and reused.
     */
    public static SearchInfo pickRandomKeyword(Context context) {
        List<SearchInfo> keywords = getKeywordsPrimary(context, false);
        SearchInfo word = null;
        if (keywords != null && keywords.size() > 0) {
            if (random == null) random = new Random();
            word = keywords.get(random.nextInt(keywords.size()));
        }
        return word;
    }

    public static List<SearchInfo> getHotWords(Context context) {
        return getKeywordsSecondary(context, true);
    }

    /**
     * The refresh only starts a thread, so this call still returns the cached or stored list. An
     * empty stored value caches an empty list, which stops further preference reads until a fetch
     * replaces it.
     */
    private static List<SearchInfo> getKeywordsPrimary(Context context, boolean checkInterval) {
        refreshKeywords(context, true, checkInterval);
        if (primaryKeywords != null) {
            return primaryKeywords;
        }

        String json = PreferenceHelper.getString2(context, "apphs", "wwd", "");
        if (TextUtils.isEmpty(json)) {
            primaryKeywords = new ArrayList<SearchInfo>();
        } else {
            primaryKeywords = parseKeywords(json);
        }
        return primaryKeywords;
    }

    private static List<SearchInfo> getKeywordsSecondary(Context context, boolean checkInterval) {
        refreshKeywords(context, false, checkInterval);
        if (secondaryKeywords != null) {
            return secondaryKeywords;
        }

        String json = PreferenceHelper.getString2(context, "apphs", "wd", "");
        if (TextUtils.isEmpty(json)) {
            secondaryKeywords = new ArrayList<SearchInfo>();
        } else {
            secondaryKeywords = parseKeywords(json);
        }
        return secondaryKeywords;
    }

    /**
     * Keeps separate timestamps for the primary ("wwt") and secondary ("wt") lists.
     */
    private static void refreshKeywords(final Context context, final boolean primary, boolean checkInterval) {
        if (!NetworkUtils3.isNetworkAvailable(context)) return;

        final long now = System.currentTimeMillis();
        long lastRequestTime = PreferenceHelper.getLong3(context, "apphs", primary ? "wwt" : "wt", 0);
        // getHotWords passes checkInterval true, giving 10 minutes (600,000 ms). Primary keywords
        // use 1 hour on Wi-Fi and 6 hours otherwise.
        long thres = checkInterval ? 10 * 60 * 1000 : (NetworkUtils3.isWifi(context) ? 60 * 60 * 1000 : 6 * 60 * 60 * 1000);
        // The first condition handles a timestamp in the future after the clock was set back.
        if (lastRequestTime >= now || now - lastRequestTime > thres) {
            PreferenceHelper.putLong(context, "apphs", primary ? "wwt" : "wt", now);
            new Thread() {
                @Override
                public void run() {
                    // Primary keywords use a single endpoint with the extra "type=text&nocache"
                    // query. Secondary keywords try the first endpoint and fall back to the second
                    // only when it yields no words.
                    if (primary) {
                        requestKeywords(context, primary, "http://i.search-service.example/tkw?", "type=text&nocache");
                    } else if (!requestKeywords(context, primary, "http://i.search-service.example/tkw?", null)) {
                        requestKeywords(context, primary, "http://a.search-service.example/hotwords?", null);
                    }
                }
            }.start();
        }
    }

    /**
     * Returns true only when the response parsed to at least one keyword. In that case it stores
     * the raw JSON under "wwd" or "wd" and swaps the matching in-memory list; any exception
     * returns false.
     */
    static boolean requestKeywords(final Context context, final boolean primary,
            String url, String query) {
        try {
            StringBuilder urlSb = new StringBuilder(url);

            urlSb.append("lang=").append(LauncherUtils.urlEncode(LauncherUtils.getLocaleString(context)));
            urlSb.append("&pid=").append(AppInfo4.getPid(context));
            urlSb.append("&cid=").append(AppInfo4.getCid(context));
            urlSb.append("&vn=").append(ExternalLinks.getVersionName(context, context.getPackageName()));
            urlSb.append("&vc=").append(ExternalLinks.getVersionCode(context, context.getPackageName()));
            // The url argument already ends in "?", so the fixed parameters start without "&". The
            // optional query is appended last, behind its own "&".
            if (!android.text.TextUtils.isEmpty(query)) {
                urlSb.append("&" + query);
            }
            LauncherHttpClient client = new LauncherHttpClient(context);
            String json = client.getString4(urlSb.toString(), null);
            List<SearchInfo> words = null;
            if (!TextUtils.isEmpty(json)) {
                words = parseKeywords(json);
            }
            if (words != null && words.size() > 0) {
                PreferenceHelper.putString(context, "apphs", primary ? "wwd" : "wd", json);
                if (primary) SearchManager.primaryKeywords = words;
                else SearchManager.secondaryKeywords = words;
                return true;
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    /**
     * Never returns null. Any parse error is swallowed, and the keywords read so far are returned.
     */
    public static List<SearchInfo> parseKeywords(String json) {
        List<SearchInfo> keywords = new ArrayList<SearchInfo>();
        try {
            JSONObject jobj = new JSONObject(json);
            int statusCode = jobj.optInt("statusCode", -1);
            // Both formats need statusCode 200: "results" is either an object whose "keywords"
            // array holds objects, or an array of plain strings. Each format is capped at 200
            // entries.
            if (statusCode == 200) {
                JSONObject jresult = null;
                Object o = jobj.get("results");
                if (o instanceof JSONObject) {
                    jresult = (JSONObject) o;
                    JSONArray jarr = jresult.getJSONArray("keywords");
                    for (int i = 0; i < jarr.length() && i < 200; i++) {
                        JSONObject jt = jarr.getJSONObject(i);
                        SearchInfo info = new SearchInfo(jt.getString("keyword"));
                        info.imageUrl = jt.optString("icon", null);
                        info.cover = jt.optString("cover", null);
                        info.evaluation = jt.optInt("mark", 0);
                        // A missing "paid" value defaults to 1, so such entries are pinned.
                        info.pinned = jt.optInt("paid", 1) == 1;
                        info.url = jt.optString("url", null);
                        keywords.add(info);
                    }
                } else {
                    JSONArray jarr = jobj.optJSONArray("results");
                    for (int i = 0; i < jarr.length() && i < 200; i++) {
                        String keyword = jarr.getString(i);
                        SearchInfo info = new SearchInfo(keyword);
                        keywords.add(info);
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return keywords;
    }

    /**
     * Output order: names from AppNameIndex that equal an engine match, then other names
     * containing the query, then one engine-specific entry per non-empty match URL (sources 3 to
     * 8), then the remaining engine matches not flagged as history.
     */
    public static List<SuggestionItem> buildSuggestions(Context context, SearchEngine engine, String query) {
        List<SuggestionItem> list = new ArrayList<SuggestionItem>();

        List<String> apps = AppNameIndex.getAppNames(context);

        // The name list is loaded before this check, but a null query still returns an empty list.
        if (query == null) {
            return list;
        }

        int color = -0xdb3016;
        // An empty query lists every stored name unhighlighted, as history items.
        if (TextUtils.isEmpty(query)) {
            if (apps != null && !apps.isEmpty()) {
                for (int i = 0, size = apps.size(); i < size; i++) {
                    SuggestionItem si = new SuggestionItem(apps.get(i));
                    si.history = true;
                    list.add(si);
                }
            }
        } else {
            List<SuggestionItem> matched = AppSearcher.search(context, engine, query);

            int matchedSize = matched.size();
            if (apps != null && !apps.isEmpty()) {
                Set<Integer> appSet = new HashSet<Integer>();
                // For each name, in name order, only the first matched item whose query equals it
                // ignoring case is flagged as history, highlighted and added. Its index goes into
                // appSet so the second loop skips it.
                for (int i = 0, appSize = apps.size(); i < appSize; i++) {
                    for (int j = 0; j < matchedSize; j++) {
                        SuggestionItem si = matched.get(j);
                        if (apps.get(i).equalsIgnoreCase(si.getQuery())) {
                            appSet.add(i);
                            si.history = true;
                            si.setLabel(highlightMatch(si.getQuery(), query, color));
                            list.add(si);
                            break;
                        }
                    }
                }
                // This is a case-insensitive substring test, so with the query "cam" the name
                // "Camera" is added even when the engine returned no match for it.
                for (int i = 0, appSize = apps.size(); i < appSize; i++) {
                    if (!appSet.contains(i) && apps.get(i).toLowerCase().contains(query.toLowerCase())) {
                        SuggestionItem si = new SuggestionItem(apps.get(i));
                        si.history = true;
                        si.setLabel(highlightMatch(si.getQuery(), query, color));
                        list.add(si);
                    }
                }
            }

            // Each entry reuses the raw query as its query and gets a fixed string resource as its
            // label; only its source number differs.
            if (engine != null) {
                String webUrl = engine.matchWeb(query);
                if (!TextUtils.isEmpty(webUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 3;
                    si.setLabel(context.getString(R.string.lv));
                    list.add(si);
                }
                String newsUrl = engine.matchNews(query);
                if (!TextUtils.isEmpty(newsUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 4;
                    si.setLabel(context.getString(R.string.lt));
                    list.add(si);
                }
                String videoUrl = engine.matchVideo(query);
                if (!TextUtils.isEmpty(videoUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 5;
                    si.setLabel(context.getString(R.string.lz));
                    list.add(si);
                }
                String imageUrl = engine.matchImage(query);
                if (!TextUtils.isEmpty(imageUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 6;
                    si.setLabel(context.getString(R.string.ly));
                    list.add(si);
                }
                String mapUrl = engine.matchMap(query);
                if (!TextUtils.isEmpty(mapUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 7;
                    si.setLabel(context.getString(R.string.lx));
                    list.add(si);
                }
                String musicUrl = engine.matchMusic(query);
                if (!TextUtils.isEmpty(musicUrl)) {
                    SuggestionItem si = new SuggestionItem(query);
                    si.source = 8;
                    si.setLabel(context.getString(R.string.lu));
                    list.add(si);
                }
            }

            // Items flagged as history in the name loop were already added, so this loop adds only
            // the rest, in engine order.
            if (!matched.isEmpty()) {
                for (int i = 0; i < matchedSize; i++) {
                    SuggestionItem si = matched.get(i);
                    if (!si.history) {
                        si.setLabel(highlightMatch(si.getQuery(), query, color));
                        list.add(matched.get(i));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Highlights the first case-insensitive occurrence, so "Camera" with "me" spans characters 2
     * to 4. It returns null when the text does not occur, and that null is passed on to setLabel.
     */
    private static CharSequence highlightMatch(String str, String match, int color) {
        int index = str.toLowerCase().indexOf(match.toLowerCase());
        if (index >= 0) {
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(color), index, index + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
        return null;
    }

    /**
     * When nothing is stored, fromJson returns null, so the preference is read again on every call
     * until a value is saved.
     */
    public static SearchBackground getSearchBackground(Context context) {
        if (background == null) {
            background = SearchBackground.fromJson(PreferenceHelper.getString2(context, "search", "pref_ss", ""));
        }

        return background;
    }

    /**
     * Skips the refresh while a load is running, or when the last load started less than 2 hours
     * (7,200,000 ms) ago. A start time in the future does not block a reload.
     */
    public static void refreshSettings(final Context context) {
        if (settingsLoading) return;

        long now = System.currentTimeMillis();
        if (now > settingsLoadedTime && now - settingsLoadedTime <= 2 * 60 * 60 * 1000) {
            return;
        }
        settingsLoading = true;

        new Thread() {
            @Override
            public void run() {
                try {
                    // The load time is recorded before the request, so failed or rejected loads
                    // still wait the full 2 hours.
                    settingsLoadedTime = System.currentTimeMillis();
                    settingsLoading = true;
                    LauncherHttpClient httpClient = new LauncherHttpClient(context);
                    String url = "https://a.search-service.example/search/setting?" + buildQueryParams(context);
                    String result = httpClient.getString4(url, null);
                    if (TextUtils.isEmpty(result)) return;

                    JSONObject json = new JSONObject(result);
                    JSONObject jresult = json.getJSONObject("result");
                    SearchBackground info = new SearchBackground();
                    info.bgColor = Color.parseColor(jresult.getString("bgColor"));
                    info.imageUrl = jresult.getString("bgImg");

                    // A transparent colour from the server is discarded, so it never replaces the
                    // stored background.
                    if (info.bgColor == Color.TRANSPARENT) return;

                    // A background counts as new when its URL or colour differs from the current
                    // one. Its image must be cached on disk before anything is persisted, and an
                    // image file that already exists is not downloaded again.
                    if (background == null || !background.imageUrl.equals(info.imageUrl) || background.bgColor != info.bgColor) {
                        File infoFile = info.getImageFile();
                        if (!infoFile.exists()) {
                            new LauncherHttpClient(context).downloadFile(info.imageUrl, null, infoFile);
                        }
                        if (!infoFile.exists()) return;

                        PreferenceHelper.putString(context, "search", "pref_ss", SearchBackground.toJson(info));
                        // The in-memory swap happens only while no search UI is visible. The
                        // bitmap is decoded first and the old one recycled afterwards; otherwise
                        // only the stored JSON changes and the current background stays in use.
                        if (!DeviceUtils.isSearchShowing() && !SearchAppActivity.isActive()) {
                            info.getBitmap();
                            if (background != null) background.recycleBitmap();
                            background = info;
                        }
                    }
                } catch (Throwable ex) {
                } finally {
                    // Clearing the flag here covers the early returns as well as exceptions.
                    settingsLoading = false;
                }
            }
        }.start();
    }
}
