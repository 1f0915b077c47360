/*
 * Background worker for checkGlobalPush with two phases. When fetchRemote is set it fetches a news
 * notice, falling back to a general notice, records the last id, and caches the notice as JSON
 * unless it could not be shown; when checkCache is set it then shows the cached notice and clears
 * the cache. Fetch outcomes also set the interval checkGlobalPush waits before fetching again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class PushFetchThread extends Thread {
    final boolean fetchRemote;
    final Context context;
    final boolean checkCache;

    PushFetchThread(boolean fetchRemote, Context context, boolean checkCache) {
        this.fetchRemote = fetchRemote;
        this.context = context;
        this.checkCache = checkCache;
    }

    public void run() {
        boolean isNews = true;
        JSONObject notice = null;
        if (this.fetchRemote) {
            LauncherHintManager.pushFetching = true;
            // Each fetch call resets the flag first, so after a fallback it reports the general
            // fetch only.
            boolean[] success = new boolean[]{false};
            try {
                notice = LauncherHintManager.fetchNewsNotice(this.context, success);
                if (notice != null) {
                    PreferenceHelper.putString(this.context, "pref_key_last_global_news_push_cached_ids", notice.getString("id"));
                } else {
                    notice = LauncherHintManager.fetchNotice(this.context, success);
                    if (notice != null) {
                        PreferenceHelper.putString(this.context, "pref_key_last_global_notification_cached_ids", notice.getString("id"));
                    }
                    // isNews is false whenever the fallback ran, even when it found nothing.
                    isNews = false;
                }
                if (success[0]) {
                    if (notice == null) {
                        // A successful fetch with nothing new clears the cache and asks for a
                        // 2-hour wait (7,200,000 ms) before the next fetch.
                        PreferenceHelper.putString(this.context, "pref_key_last_global_push_cache", "");
                        PreferenceHelper.putLong(this.context, "pref_key_global_push_fetch_interval", 7200000L);
                    } else {
                        PreferenceHelper.putBoolean(this.context, "pref_key_last_global_push_cache_type", isNews);
                        // Interval 0 leaves only the day check in checkGlobalPush.
                        PreferenceHelper.putLong(this.context, "pref_key_global_push_fetch_interval", 0);
                        String logo = JsonUtils.optString(notice, "logo");
                        String actionUrl = JsonUtils.optString(notice, "action");
                        String imgUrl = JsonUtils.optString(notice, "imgUrl");
                        // Notices that showPushNotification would drop without posting are not
                        // cached.
                        if (LauncherHintManager.isDispatchBlocked(this.context, actionUrl)
                                || (actionUrl != null && LauncherHintManager.resolveViewIntent(this.context, actionUrl) == null)) {
                            PreferenceHelper.putString(this.context, "pref_key_last_global_push_cache", "");
                        } else {
                            PreferenceHelper.putString(this.context, "pref_key_last_global_push_cache", notice.toString());
                            if (!TextUtils.isEmpty(logo) || !TextUtils.isEmpty(imgUrl)) {
                                // Preload the images so the notification can be shown later
                                BitmapLoader loader = ImageLoaders.open(this.context, AppPaths.IMAGE_CACHE, null);
                                if (!TextUtils.isEmpty(logo)) {
                                    loader.loadBitmap(new ViewBitmapRequest(null, null, logo));
                                }
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    loader.loadBitmap(new ViewBitmapRequest(null, null, imgUrl));
                                }
                                ImageLoaders.release(loader);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Only a successful fetch stamps the time, so a failed one is retried on the next
                // check; pushFetching is cleared even when an exception was caught.
                if (success[0]) {
                    PreferenceHelper.putLong(this.context, "pref_key_last_global_notification_fetch_time", System.currentTimeMillis());
                }
                LauncherHintManager.pushFetching = false;
            }
        }
        if (this.checkCache) {
            try {
                // A cache that does not parse returns without clearing it.
                JSONObject cache = new JSONObject(PreferenceHelper.getString3(this.context, "pref_key_last_global_push_cache", ""));
                if (!LauncherHintManager.showPushNotification(this.context, cache, PreferenceHelper.getBoolean3(this.context, "pref_key_last_global_push_cache_type", false))) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // Reached whenever showPushNotification returns without throwing, including for a
            // dropped notice, so a cached notice is handled at most once.
            PreferenceHelper.putString(this.context, "pref_key_last_global_push_cache", "");
        }
    }
}
