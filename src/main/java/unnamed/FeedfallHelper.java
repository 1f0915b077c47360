/*
 * Opens feed articles, records collected and read articles, and loads article and media lists. An
 * article opens either in an installed app through a deep link or, as a fallback, in
 * FeedfallsWebViewActivity. Collect and read changes go out as broadcasts limited to this app's
 * package, on the action that registerChangeReceiver filters for. The change type carried in each
 * broadcast (2 for collect, 3 for read) selects which apply method acts on it and updates
 * in-memory FeedItem lists. Collected articles are stored in preferences as a JSON array keyed by
 * "purl", with a cached URL set that is rebuilt after every write.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;
import com.norbelor.launcher.support.settings.DefaultSettingActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedfallHelper {
    public static boolean enabled = false;
    private static boolean updating = false;
    private static boolean initialized = false;

    /**
     * Acts only on change type 2. Every listed item whose pageUrl equals the broadcast URL is
     * marked selected when extra_is_collect is 1, or unselected otherwise, and the same add or
     * remove is written to the stored collection. Returns true for any type-2 intent, even when
     * part of the work threw, and false for every other type.
     */
    public static boolean applyCollectBroadcast(Context context, Intent intent, List<FeedItem> items) {
        boolean applied = false;
        final String url = intent.getStringExtra("extra_url");
        // The default of 2 means an intent without this extra is treated as an uncollect.
        final int isCollect = intent.getIntExtra("extra_is_collect", 2);
        if (intent.getIntExtra("feedfalls_change_type", 0) == 2) {
            boolean changed = false;
            for (FeedItem item : items) {
                if (item.pageUrl != null && item.pageUrl.equals(url)) {
                    if (1 == isCollect) {
                        item.isSelected = true;
                        addCollected(context, item);
                    } else {
                        item.isSelected = false;
                        removeCollected(context, item);
                    }
                    changed = true;
                }
            }

            try {
                // The item is rebuilt from the "feeddata" JSON carried by the intent, so the
                // stored collection still changes when no listed item matched. Missing or
                // malformed feeddata makes JSONObject throw, and the catch below swallows it.
                if (!changed) { // 一定是列表之外的item
                    String feedData = intent.getStringExtra("feeddata");
                    JSONObject object = new JSONObject(feedData);
                    FeedItem item = FeedItem.fromJson(context, object);
                    if (1 == isCollect) {
                        addCollected(context, item);
                    } else {
                        removeCollected(context, item);
                    }
                }
            } catch (Throwable e) {
                // ignore
            } finally {
                // Set in finally, so the caller sees true even when parsing or saving failed.
                applied = true;
            }
        }

        return applied;
    }

    /**
     * Acts only on change type 3. Each matching item gets one more hit and is flagged as a special
     * link. Nothing is persisted, and the method returns true for a type-3 intent even when no
     * item matched.
     */
    public static boolean applyReadBroadcast(Context context, Intent intent, List<FeedItem> items) {
        boolean applied = false;
        final String url = intent.getStringExtra("extra_url");
        if (intent.getIntExtra("feedfalls_change_type", 0) == 3) {
            for (FeedItem item : items) {
                if (item.pageUrl != null && item.pageUrl.equals(url)) {
                    item.hits++;
                    item.isSpecialLink = true;
                }
            }
            applied = true;
        }

        return applied;
    }

    /**
     * Order matters here. putExtras runs after the URL and collect flag are set, so feedItemIntent
     * can overwrite those keys if it carries them. The change type is written last, so it always
     * ends up as 2. setPackage restricts delivery to this app's own receivers.
     */
    public static void sendCollectBroadcast(Context context, final String url, Intent feedItemIntent, final int isCollect) {
        final Intent intent = new Intent();
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_collect", isCollect);
        intent.putExtras(feedItemIntent);
        intent.setAction("feedfalls_feedfalls_change_action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("feedfalls_change_type", 2);
        context.sendBroadcast(intent);
    }

    /**
     * A null or empty URL sends nothing, so applyReadBroadcast never sees a read change without a
     * URL.
     */
    public static void sendReadBroadcast(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("feedfalls_feedfalls_change_action");
            intent.setPackage(context.getPackageName());
            intent.putExtra("feedfalls_change_type", 3);
            intent.putExtra("extra_url", url);
            context.sendBroadcast(intent);
        }
    }

    public static void registerChangeReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("feedfalls_feedfalls_change_action");
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The receiver must be the same instance that was passed to registerChangeReceiver. Android
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    public static void unregisterChangeReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * A collected flag of true becomes 1 and false becomes 2. This matches the encoding that
     * applyCollectBroadcast reads back, where only 1 means collected.
     */
    public static Intent buildWebViewIntent(Context context, String url, boolean collected, String title) {
        final int isCollect = collected ? 1 : 2;
        Intent intent = new Intent(context, FeedfallsWebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_collect", isCollect);
        intent.putExtra("extra_feeddata_title", title);
        return intent;
    }

    /**
     * Same as the overload below, with no extra feed data copied into the web view intent.
     */
    public static void openArticle(Context context, String pid, String deepLink, String url, boolean collected, String title, boolean addNewTask) {
        openArticle(context, pid, deepLink, url, collected, title, addNewTask, null);
    }

    /**
     * Logs the event, then tries an installed app. The web view opens only when
     * tryOpenInInstalledApp returns false. FLAG_ACTIVITY_NEW_TASK is needed when the context is
     * not an Activity. The feedData extras are merged last, so they override the URL, collect and
     * title extras when they share keys.
     */
    public static void openArticle(Context context, String pid, String deepLink, String url, boolean collected, String title, boolean addNewTask, Intent feedData) {
        Analytics.logEvent(context, "A0");
        if (!tryOpenInInstalledApp(context, pid, deepLink, url, collected, title)) {
            Intent it = buildWebViewIntent(context, url, collected, title);
            if (addNewTask) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (feedData != null) {
                it.putExtras(feedData);
            }
            context.startActivity(it);
        }
    }

    /**
     * Returns true when either the app was started or a chooser dialog was shown; in the dialog
     * case the real choice happens later in ResolveClickListener. Returns false when pid is empty,
     * when the VIEW intent restricted to pid does not resolve, or on any exception. In those cases
     * the caller opens the web view. The deep link falls back to the article URL when it is empty.
     */
    private static boolean tryOpenInInstalledApp(Context context, final String pid, String deepLink, String url, boolean collect,
                                                 String title) {
        boolean opened = false;
        if (!TextUtils.isEmpty(pid)) {
            if (TextUtils.isEmpty(deepLink)) {
                deepLink = url;
            }
            try {
                final String defPkg = DefaultSettingActivity.getDefaultPackage(context);
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                it.setPackage(pid);
                PackageManager packageManager = context.getPackageManager();
                final ResolveInfo resolveInfo = packageManager.resolveActivity(it, 0);
                // The app opens directly only when pid is the saved default package and it can
                // handle the link. The read broadcast is sent first so listed items get their hit
                // count.
                if (pid.equals(defPkg) && null != resolveInfo) {
                    StatReporter.reportKeyed("H12", 2);
                    sendReadBroadcast(context, url);
                    LauncherUtils.startActivitySafely(context, it);
                    opened = true;
                } else {
                    // The saved default is cleared whenever the direct path is not taken. This
                    // includes a default that names some other package, or pid itself when it no
                    // longer resolves.
                    DefaultSettingActivity.setDefaultPackage(context, "");
                    if (null != resolveInfo) {

                        DialogBuilder builder = new DialogBuilder(context);
                        builder.setTitleRes(R.string.k9);

                        // The same context is passed as both the list context and the UI context
                        // used for the built-in entry's label and icon.
                        ResolveAppList adapter = new ResolveAppList(context, resolveInfo, packageManager, context);

                        // 设置CheckBox
                        FrameLayout fl = new FrameLayout(context);
                        fl.setPadding(ThemeResources.dipToPixels(context, 10.0F), ThemeResources.dipToPixels(context, 10.0F), 0, ThemeResources
                                .dipToPixels(context, 10.0F));
                        final CheckBox cb = new CheckBox(context);
                        cb.setText(context.getString(R.string.lj, 3));
                        cb.setTextColor(context.getResources().getColor(R.color.dialog_text_dark));
                        cb.setButtonDrawable(R.drawable.b5);
                        // Keeps at least 10dp of left padding between the box and its text,
                        // whatever the drawable's own padding is.
                        cb.setPadding(Math.max(cb.getPaddingLeft(), ThemeResources.dipToPixels(context, 10.0F)), 0, 0, 0);
                        cb.setGravity(Gravity.CENTER_VERTICAL);
                        fl.addView(cb);
                        builder.setView(fl);

                            // The listener keeps the checkbox and reads its checked state only
                            // when an entry is tapped. A checked box then saves pid as the
                            // default, and the next call takes the direct path at the check above.
                            builder.setAdapter(adapter, new ResolveClickListener(adapter, cb, context,
                                    pid, url, it, collect, title));
                            builder.create().show();
                        StatReporter.reportKeyed("H12", 0);
                        // Returning true here stops openArticle from also opening the web view
                        // while the dialog is showing.
                        opened = true;
                    }
                }
            } catch (Throwable e) {

            }
        }
        return opened;
    }

    /**
     * A preferences file named after the package, opened in multi-process mode. Only the legacy
     * no-photo read uses it.
     */
    private static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences(getPrefsName(context), getPrefsMode());
    }

    private static String getPrefsName(final Context context) {
        return context.getPackageName() + "_preferences";
    }

    private static int getPrefsMode() {
        return Context.MODE_MULTI_PROCESS;
    }

    /**
     * A one-time migration. When the PREFS_NAME store lacks the key, the value from the legacy
     * file (false if absent there) is copied in. Later calls read only the new store.
     */
    public static boolean isNoPhotoMode(Context context) {
        if (!PreferenceHelper.contains2(context, PREFS_NAME, K_NOPHTOTO_MODE)) {
            @SuppressWarnings("deprecation")
            boolean nophotoMode = readLegacyNoPhoto(context);
            PreferenceHelper.putBoolean(context, PREFS_NAME, K_NOPHTOTO_MODE, nophotoMode);
        }
        return PreferenceHelper.getBoolean2(context, PREFS_NAME, K_NOPHTOTO_MODE, false);
    }

    @Deprecated
    private static boolean readLegacyNoPhoto(final Context context) {
        return getPrefs(context).getBoolean(K_NOPHTOTO_MODE, false);
    }

    /**
     * A lazily built set of collected "purl" values. It stays null until isCollected or
     * reloadCollectedUrls first runs, and it is cleared and refilled after every collection write.
     */
    private static Set<String> collectedUrls = null;

    public static boolean isCollected(Context context, String url) {
        if (collectedUrls == null) {
            reloadCollectedUrls(context);
        }
        return collectedUrls.contains(url);
    }

    /**
     * The set is reused and refilled from the stored array. A malformed array, or an entry without
     * "purl", stops the loop at that point, and the entries already added stay in the set.
     */
    public static void reloadCollectedUrls(Context context) {
        if (collectedUrls == null) {
            collectedUrls = new HashSet<String>();
        } else {
            collectedUrls.clear();
        }
        String collect = PreferenceHelper.getString2(context, PREFS_NAME, K_COLLECT_DATA, "[]");
        try {
            JSONArray jarray = new JSONArray(collect);
            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json = jarray.getJSONObject(i);
                    collectedUrls.add(json.getString("purl"));
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rewrites the stored array without every entry whose purl equals item.pageUrl, so duplicates
     * also go. It writes and reloads only when something was removed. Returns true whenever the
     * stored JSON parsed, even if nothing matched, and false on a JSON error. A null pageUrl
     * matches nothing.
     */
    public static boolean removeCollected(Context context, FeedItem item) {
        boolean removed = false;
        String collect = PreferenceHelper.getString2(context, PREFS_NAME, K_COLLECT_DATA, "[]");
        try {
            JSONArray jarray = new JSONArray(collect);
            JSONArray newCollects = new JSONArray();
            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json = jarray.getJSONObject(i);
                    if (json.getString("purl").equals(item.pageUrl)) {
                        removed = true;
                    } else {
                        newCollects.put(json);
                    }
                }
            }
            if (removed) {
                PreferenceHelper.putString(context, PREFS_NAME, K_COLLECT_DATA, newCollects.toString());
                reloadCollectedUrls(context);
            }
            return true;
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * Puts the new item first, then every older entry with a different purl. Collecting an article
     * again therefore moves it to the front without duplicating it. For example, stored [A, B, C]
     * plus B becomes [B, A, C]. Only this method is synchronized; removeCollected is not.
     */
    public static synchronized boolean addCollected(Context context, FeedItem item) {
        String collect = PreferenceHelper.getString2(context, PREFS_NAME, K_COLLECT_DATA, "[]");
        try {
            JSONArray jarray = new JSONArray(collect);
            JSONArray newCollects = new JSONArray();
            JSONObject itemjs = FeedItem.toJson(item);
            // The item's rank is stored under "type" in addition to the fields that
            // FeedItem.toJson writes.
            itemjs.put("type", item.rank);
            newCollects.put(itemjs);
            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json = jarray.getJSONObject(i);
                    if (json.getString("purl").equals(item.pageUrl)) {
                        continue;
                    }
                    newCollects.put(json);
                }
            }
            PreferenceHelper.putString(context, PREFS_NAME, K_COLLECT_DATA, newCollects.toString());
            reloadCollectedUrls(context);
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Returns null when no list is cached under the category's key or when anything throws. A
     * stored empty array gives an empty batch. Entries that FeedItem.fromJson turns into null are
     * skipped.
     */
    public static ItemBatch loadCachedList(Context context, Category category) {
        try {
            ItemBatch batch = null;
            final String key = K_D_LIST + cacheKeySuffix(category);
            String jstr = PreferenceHelper.getString2(context, PREFS_NAME, key, null);
            if (!TextUtils.isEmpty(jstr)) {
                batch = new ItemBatch();
                JSONArray items = new JSONArray(jstr);
                if (null != items && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jitem = items.getJSONObject(i);
                        FeedItem item = FeedItem.fromJson(context, jitem);
                        if (item != null) {
                            batch.items.add(item);
                        }
                    }
                }
            }
            return batch;
        } catch (Throwable ex) {

        }
        return null;
    }

    /**
     * The home list (a null or locked category) uses no suffix. Any other category appends "-" and
     * its code, so a category with code 5 reads and writes under K_D_LIST + "-5".
     */
    public static String cacheKeySuffix(Category category) {
        String suffix = (null == category || category.isLocked()) ? "" : "-" + category.code;
        return suffix;
    }

    /**
     * Sends one GET to the home feed or to a category's feed, with paging by creation time and
     * direction, locale, screen short side, pid and app version. The user id is added only when
     * logged in. Returns null on an empty response, when "success" is false, or on any exception.
     * Items that fromJson returns as null are dropped.
     */
    public static ItemBatch fetchArticles(Context context, Category category, long since, int direction, int size) {
        ItemBatch result = null;
        try {
            String serverUrl = "http://feeds.example";
            // The same test as cacheKeySuffix. Because the category query ends with "&", either
            // path joins the shared parameters correctly.
            final boolean homeList = null == category || category.isLocked();
            String homeUrl = homeList ? "/feeds?" : "/feeds/byCate?cateCode=" + category.code + "&";
            homeUrl += "dateCreated=" + since + "&direction=" + direction + "&lang=" + LauncherUtils.getLocaleString(context)
                    + "&size=" + size + "&w=" + DisplayUtils.getShortSide(context) + "&pid=" + AppInfo4.getPid(context) + "&ver="
                    + ExternalLinks.getVersionCode(context, context.getPackageName());

            String url = serverUrl + homeUrl;
            if (UserUtils.isLoggedIn(context)) {
                url = url + "&userId=" + UserUtils.getUserId(context);
            }

            LauncherHttpClient lhc = new LauncherHttpClient(context);
            String respone = lhc.getString4(url, null);

            if (!TextUtils.isEmpty(respone)) {
                JSONObject js = new JSONObject(respone);
                if (js.optBoolean("success", false)) {
                    ItemBatch batch = new ItemBatch();
                    JSONArray items = js.optJSONArray("articles");
                    if (null != items && items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jitem = items.getJSONObject(i);
                            FeedItem item = FeedItem.fromJson(context, jitem);
                            if (item != null) {
                                batch.items.add(item);
                            }
                        }
                    }

                    if (homeList) {
                        final List<String> readHashes = new ArrayList<String>();
                        mergeArticles(context, readHashes, batch.items, true);
                    }
                    result = batch;
                }
            }
        } catch (Throwable ex) {

        }
        return result;
    }

    private static void mergeArticles(Context context, final List<String> readHashes, List<FeedItem> result, boolean filterRead) {
    }

    /**
     * Caches only page 1: the raw "results" array and the current time go under the image keys
     * when type is 2, and under the other keys for any other type. Returns null on an empty
     * response, when "success" is false, when parsing gives nothing, or when the page has no
     * items. Unlike fetchArticles, a malformed response throws JSONException to the caller.
     */
    public static MediaPage fetchMediaPage(Context context, int type, int size, int page) throws JSONException {
        MediaPage result = null;
        boolean images = type == 2;

        final String url = MediaPage.buildListUrl(context, type, size, page);

        LauncherHttpClient lhc = new LauncherHttpClient(context);
        String respone = lhc.getString4(url, null);
        if (!TextUtils.isEmpty(respone)) {
            JSONObject js = new JSONObject(respone);
            if (!js.optBoolean("success", false)) {
                return null;
            }
            JSONArray items = js.optJSONArray("results");
            result = MediaPage.fromJson(respone, type);
            if (null != result) {
                List<MediaItem> list = result.getItems();
                if (null != list && list.size() > 0) {
                    if (page == 1) {
                        PreferenceHelper.putString(context, PREFS_NAME, images ? K_I_CACHE : K_V_CACHE, items.toString());
                        PreferenceHelper.putLong(context, PREFS_NAME, images ? K_I_TIME : K_V_TIME, System.currentTimeMillis());
                    }
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * The preferences store passed to PreferenceHelper for every feed key in this class.
     */
    public static final String PREFS_NAME = "water_falls_abroad";

    /**
     * Combined with cacheKeySuffix, so each category's cached list lives under its own key.
     */
    private static final String K_D_LIST = "pref_water_falls_abroad_cached_list";
    private static final String K_COLLECT_DATA = "pref_news_collect_data";
    /**
     * Also read from the legacy preferences file during the migration in isNoPhotoMode.
     */
    private static final String K_NOPHTOTO_MODE = "pref_feedfall_nophoto";


    // media page
    public static final String K_I_CACHE = "pref_i_c";
    public static final String K_V_CACHE = "pref_v_c";
    /**
     * The time keys hold System.currentTimeMillis from the last page-1 write of the matching
     * cache.
     */
    public static final String K_I_TIME = "pref_i_t";
    public static final String K_V_TIME = "pref_v_t";
}
