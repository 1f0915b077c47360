/*
 * Picks, downloads and applies a new home-screen wallpaper at most once per day, then shows a
 * popup about it at the bottom of the screen. startDailyCheck runs prepareNextWallpaper on a
 * worker thread. That method takes the next unseen entry from a JSON list cached in
 * CategoryStore2, refills the list from one of two web endpoints when it runs dry, or falls back
 * to a random local wallpaper. It downloads the choice into the popup directory and stores its id
 * as the pending-id preference. On a later calendar day, applyPendingWallpaper applies that id on
 * another thread, clears it, records the day, and posts to the handler, which shows the tip and
 * the popup. The pending-id and last-date preferences are the state the two phases share, and a
 * stored pending id blocks further fetching until it is consumed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.ThemesStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyWallpaperManager {
    /**
     * Lazily created by getInstance and then reused for every caller.
     */
    private static DailyWallpaperManager instance;

    /**
     * Holds the application context taken in the constructor, so the long-lived singleton never
     * holds on to the Activity that created it.
     */
    Context context;
    private LauncherHttpClient httpClient;
    /**
     * Set by applyPendingWallpaper just before it posts the success message; showPopup reads it to
     * copy the applied wallpaper into the downloaded collection.
     */
    String pendingId;

    /**
     * Set before the fetch thread starts and cleared in that thread's finally block, so
     * overlapping startDailyCheck calls start at most one fetch.
     */
    boolean loading = false;

    /**
     * Receives the result messages posted by the apply thread in applyPendingWallpaper, so the
     * toast and popup work is done outside that worker thread.
     */
    ContextHandler handler = new ContextHandler() {

        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            // Apply failed: remove the temp directory that the apply thread recreated.
            case 1:
                FileUtils.delete(new File(LocalWallpaper.tempDir));
                break;

            // Apply succeeded: obj carries the Launcher passed to applyPendingWallpaper.
            case 2:
                Context target = (Context) msg.obj;
                // The tip toast is shown only the first time, because the flag is stored before
                // showing it; the popup is shown on every successful apply.
                if (!PreferenceHelper.getBoolean3(target,
                        "pref_daily_wallpaper_tip_shown", false)) {
                    PreferenceHelper.putBoolean(target,
                            "pref_daily_wallpaper_tip_shown", true);
                    ToastUtils.show(target,
                            R.string.fn);
                }
                showPopup(target);
                break;
            }
        }
    };

    private DailyWallpaperManager(Context context) {
        this.context = context.getApplicationContext();
        httpClient = new LauncherHttpClient(this.context);
    }

    /**
     * Not synchronized. Only the application context is kept, so it makes no difference which
     * caller's context builds the instance.
     */
    public static DailyWallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new DailyWallpaperManager(context);
        }
        return instance;
    }

    public void startDailyCheck() {
        // Each guard below returns early: feature off, a wallpaper already waiting, a fetch
        // already running, no network, or off Wi-Fi on the day of the last apply.
        if (!LauncherPrefs.isDailyWallpaper(context)) {
            return;
        }

        // A stored pending id means a downloaded wallpaper is still waiting for
        // applyPendingWallpaper, so no second one is fetched.
        if (PreferenceHelper.contains3(context,
                "pref_daily_wallpaper_pending_id") || loading) {
            return;
        }

        if (!NetworkUtils3.isNetworkAvailable(context)) {
            return;
        }

        // Time.yearDay is the day within the year. It is compared with the day stored by the last
        // successful apply.
        Time currentDate = new Time();
        currentDate.setToNow();

        // Off Wi-Fi, fetch at most once per day
        if (!NetworkUtils3.isWifiConnected(context)
                && currentDate.yearDay == PreferenceHelper.getInt2(context,
                        "pref_daily_wallpaper_last_date", 0)) {
            return;
        }

        // Set on the calling thread before start(), so a second call made before the new thread
        // runs already sees it.
        loading = true;
        new Thread() {

            @Override
            public void run() {
                try {
                    // Exceptions are swallowed; the finally block still clears the flag so a later
                    // check can try again.
                    prepareNextWallpaper();
                } catch (Exception e) {
                } finally {
                    loading = false;
                }
            }
        }.start();
    }

    public void applyPendingWallpaper(final Launcher launcher) {
        if (!LauncherPrefs.isDailyWallpaper(launcher)) {
            return;
        }

        Time currentDate = new Time();
        currentDate.setToNow();
        // Reads the day of the last apply. When none is stored yet, today is recorded, so the
        // check below returns and nothing is applied until a different day. For example, a first
        // call on day 40 stores 40, and the pending wallpaper is applied on day 41.
        int lastDate = PreferenceHelper.getInt2(context,
                "pref_daily_wallpaper_last_date", 0);
        if (lastDate == 0) {
            lastDate = currentDate.yearDay;
            PreferenceHelper.putInt(context,
                    "pref_daily_wallpaper_last_date", lastDate);
        }

        final String pending = PreferenceHelper.getString3(context,
                "pref_daily_wallpaper_pending_id", null);
        // Applies only on a day that differs from the stored one, which also covers the jump from
        // the last day of one year to day 0 of the next.
        if (currentDate.yearDay == lastDate || TextUtils.isEmpty(pending)) {
            return;
        }
        final int yearDay = currentDate.yearDay;

        new Thread(new Runnable() {
            public void run() {
                // Starts the apply with an empty, freshly created temp directory.
                FileUtils.delete(new File(LocalWallpaper.tempDir));
                WallpaperHelper2.prepareDir(context, LocalWallpaper.tempDir);
                // On success it records a stat event, remembers the id for showPopup and sends
                // message 2 with the launcher. On failure it sends message 1 so the temp directory
                // is removed.
                if (applyAndRecord(pending, yearDay)) {
                    StatReporter.reportAction("N9");
                    pendingId = pending;
                    Message.obtain(handler, 2, launcher).sendToTarget();
                } else {
                    Message.obtain(handler, 1, launcher).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * The cached list is tried first; dropSeenWallpapers trims entries that already exist locally.
     * When that leaves nothing and the source preference is "1", the first fetched picture is
     * taken without trimming. Otherwise the recommended list is fetched and trimmed.
     */
    final void prepareNextWallpaper() {
        List<WallpaperItem2> list = loadWallpaperList();
        WallpaperItem2 fetched = dropSeenWallpapers(list);
        if (fetched == null) {
            if ("1".equals(LauncherPrefs.getDailyWallpaperSource(context))) {
                list = fetchPictures();
                if (list != null && list.size() > 0) {
                    fetched = list.get(0);
                } else {
                    fetched = null;
                }
            } else {
                list = fetchRecommended();
                fetched = dropSeenWallpapers(list);
            }
        }

        // Saves the trimmed or refreshed list before downloading, so the trimming persists even if
        // the download fails. A null list is stored as an empty array.
        saveWallpaperList(list);

        if (fetched == null) {
            // Nothing new online: pick a random local wallpaper instead
            List<WallpaperHelper> localList = getAllWallpapers();
            if (localList.size() > 0) {
                // The index is uniform over 0..size-1. No download is needed because the file is
                // already on the device.
                WallpaperHelper helper = localList.get(new Random()
                        .nextInt(localList.size()));
                PreferenceHelper.putString(context,
                        "pref_daily_wallpaper_pending_id",
                        getWallpaperId(helper));
            }
        } else {
            // After a failed download nothing is recorded and the entry stays at the head of the
            // saved list, so the next check retries it.
            if (!downloadWallpaper(fetched)) {
                return;
            }
            PreferenceHelper.putString(context,
                    "pref_daily_wallpaper_pending_id", fetched.id);
            // Removes the entry only after its file is saved, so the next run starts at the
            // following entry.
            list.remove(fetched);
            saveWallpaperList(list);
        }
    }

    /**
     * Clears the pending id whether or not the apply worked, so a failing id is not retried
     * forever. The date is stored only on success, so after a failure the next startDailyCheck is
     * not held back by the once-a-day rule.
     */
    private boolean applyAndRecord(String id, int yearDay) {
        boolean applied = applyWallpaperById(id);
        PreferenceHelper.removeDefault(context,
                "pref_daily_wallpaper_pending_id");
        if (applied) {
            PreferenceHelper.putInt(context,
                    "pref_daily_wallpaper_last_date", yearDay);
        }
        return applied;
    }

    /**
     * The default "" makes the JSONArray constructor throw, which yields an empty list. Entries
     * that are not objects are skipped. A parse error returns whatever was added before it.
     */
    private List<WallpaperItem2> loadWallpaperList() {
        List<WallpaperItem2> items = new ArrayList<WallpaperItem2>();

        try {
            String json = CategoryStore2.getStringValue(context,
                    "pref_daily_wallpaper_list", "");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    items.add(new WallpaperItem2(object));
                }
            }
        } catch (Exception e) {
        }

        return items;
    }

    /**
     * Writes each item's jsonInfo, which is the form loadWallpaperList turns back into items. If
     * storing fails, the stored value is left as it was.
     */
    private void saveWallpaperList(List<WallpaperItem2> items) {
        if (items == null) {
            items = new ArrayList<WallpaperItem2>();
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (WallpaperItem2 item : items) {
                jsonArray.put(item.jsonInfo);
            }
            CategoryStore2.putStringValue(context,
                    "pref_daily_wallpaper_list",
                    jsonArray.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Changes the list in place by removing only leading entries whose id matches a local
     * wallpaper, and stops at the first one that doesn't match. Example: list [a, b, c] with a and
     * c stored locally removes a and returns b; c is kept. Returns null for a null or emptied
     * list.
     */
    private WallpaperItem2 dropSeenWallpapers(List<WallpaperItem2> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        // Remove leading entries that already exist locally
        List<WallpaperHelper> localList = getAllWallpapers();
        while (true) {
            if (list.size() <= 0) {
                break;
            }
            WallpaperItem2 fetchedItem = list.get(0);

            boolean found = false;
            for (WallpaperHelper localItem : localList) {
                if (fetchedItem.id.equals(getWallpaperId(localItem))) {
                    list.remove(0);
                    found = true;
                    break;
                }
            }

            if (!found) {
                break;
            }
        }

        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Combines popup-directory files with the downloaded collection. The result is never null.
     */
    private List<WallpaperHelper> getAllWallpapers() {
        List<WallpaperHelper> localList = LocalWallpaper
                .listLocalWallpapers(context);
        if (localList == null) {
            localList = new ArrayList<WallpaperHelper>();
        }
        List<WallpaperHelper> dlList = DownloadedWallpaper.loadDownloaded(context);
        if (dlList != null) {
            localList.addAll(dlList);
        }
        return localList;
    }

    /**
     * Posts the ids of downloaded wallpapers as "used" and of popup-directory wallpapers as
     * "ignore", each sorted by WallpaperHelper.comparator and comma-joined, and adds uid when
     * signed in. It returns the parsed items, or null on an empty response or a JSON error.
     */
    private List<WallpaperItem2> fetchRecommended() {
        String url = String.format(
                "http://a.wallpapers.example//wallpapers/recommend?psize=3&%s",
                UrlParams.getCommonParams());
        if (UserUtils.isSignedIn(context)) {
            url += "&uid=" + UserUtils.getUserId(context);
        }

        List<WallpaperHelper> localList = LocalWallpaper
                .listLocalWallpapers(context);
        Collections.sort(localList, WallpaperHelper.comparator);
        List<WallpaperHelper> dlList = DownloadedWallpaper.loadDownloaded(context);
        Collections.sort(dlList, WallpaperHelper.comparator);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("used",
                joinWallpaperIds(dlList)));
        params.add(new BasicNameValuePair("ignore",
                joinWallpaperIds(localList)));

        String response = httpClient.postForm(url, params, true, null);
        if (!TextUtils.isEmpty(response)) {
            try {
                PageResult result = (PageResult) AlbumResponse.parse(
                        response, "2");
                return result.items;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * GETs page 1 with psize 1 and parses the response with type code "33". It returns null on an
     * empty response or a JSON error.
     */
    private List<WallpaperItem2> fetchPictures() {
        String url = String.format(
                "http://a.wallpapers.example/wallpapers/pics?psize=1&page=1&%s",
                UrlParams.getCommonParams());

        String response = httpClient.getString4(url, null);
        if (!TextUtils.isEmpty(response)) {
            try {
                PageResult result = (PageResult) AlbumResponse.parse(
                        response, "33");
                return result.items;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Example: ids x and y give "x,y". A null or empty list gives "".
     */
    private String joinWallpaperIds(List<WallpaperHelper> localList) {
        if (localList == null || localList.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (WallpaperHelper localItem : localList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(getWallpaperId(localItem));
        }
        return sb.toString();
    }

    /**
     * LocalWallpaper extends DownloadedWallpaper, so entries from both lists used in this class
     * take the getName branch. getKey applies only to other WallpaperHelper kinds.
     */
    private String getWallpaperId(WallpaperHelper wallpaper) {
        String id = wallpaper.getKey();
        if (wallpaper instanceof DownloadedWallpaper) {
            id = ((DownloadedWallpaper) wallpaper).getName();
        }
        return id;
    }

    /**
     * The server-supplied id becomes part of two file names, so both are checked to resolve inside
     * the popup directory before any network access. An id such as "../x" is rejected. The file
     * goes to "<id>-tmp", is checked to be an image, then is moved to "<id>.jpg". The temp file is
     * deleted on every path, and true is returned only after the move.
     */
    private boolean downloadWallpaper(WallpaperItem2 item) {
        String url = item.url;

        File dir = new File(LocalWallpaper.popupDir);
        File tmpFile = new File(LocalWallpaper.popupDir, item.id + "-tmp");
        if (!isInsideDir(dir, tmpFile)
                || !isInsideDir(dir, new File(LocalWallpaper.popupDir + item.id + ".jpg"))) {
            return false;
        }
        boolean saved = false;
        if (httpClient.downloadFile(url, null, tmpFile)) {
            try {
                if (BitmapUtils.isValidImageFile(tmpFile)) {
                    saveDownloaded(tmpFile, item);
                    saved = true;
                }
            } catch (Exception e) {
                FileUtils.delete(tmpFile);
                return false;
            } catch (Throwable th) {
                FileUtils.delete(tmpFile);
                throw th;
            }
        }
        FileUtils.delete(tmpFile);
        return saved;
    }

    /**
     * Compares canonical paths and requires a separator after the base. A file in the directory
     * itself matches, while a sibling such as "popupswitcherX" or the directory's own path does
     * not. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The target name "<id>.jpg" is what listLocalWallpapers reads back as a name, so the id
     * round-trips. A move failure is rethrown unchecked and downloadWallpaper turns it into false.
     */
    private void saveDownloaded(File tmpFile, WallpaperItem2 item) {
        try {
            FileUtils.move(tmpFile, new File(
                    LocalWallpaper.popupDir + item.id + ".jpg"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks in the popup directory first, then in the downloaded collection. Returns false when
     * the id is in neither.
     */
    private boolean applyWallpaperById(String id) {
        WallpaperHelper helper = new LocalWallpaper(context, id);
        boolean available = helper.isAvailable();
        if (!available) {
            helper = new DownloadedWallpaper(context, id);
            available = helper.isAvailable();
        }

        if (available) {
            return helper.applyWallpaper();
        } else {
            return false;
        }
    }

    /**
     * Static state shared with PopupAutoDismisser. Both fields are non-null while a popup exists
     * and are reset by the dismiss listener.
     */
    static PopupWindow popupWindow = null;
    static PopupAutoDismisser dismisser = null;

    @SuppressWarnings("deprecation")
    private void showPopup(final Context context) {
        if (!(context instanceof Launcher)) {
            return;
        }

        final Launcher launcher = (Launcher) context;

        if (popupWindow == null) {
            View view = LayoutInflater.from(launcher).inflate(
                    R.layout.ky, null);
            // The bottom padding equals the navigation bar height so the content sits above the
            // bar.
            view.setPadding(0, 0, 0, AppFlags.navBarHeight);
            popupWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.cp);
            // Only view a6j gets this listener: it opens ThemesStore with route extra 2, then the
            // popup is dismissed.
            OnClickListener clickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.a6j) {
                        Intent intent = new Intent(launcher,
                                ThemesStore.class);
                        intent.putExtra("extra_store_route", 2);
                        launcher.startActivity(intent);
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            };

            TextView tvChek = (TextView) view
                    .findViewById(R.id.a6j);
            tvChek.setText(R.string.a3g);
            // Opaque ARGB colour.
            tvChek.setTextColor(0xFF00AEF4);
            tvChek.setOnClickListener(clickListener);
            // INVISIBLE hides a6k but keeps its layout space.
            view.findViewById(R.id.a6k)
                    .setVisibility(View.INVISIBLE);

            // The overlay view is attached only when there is a navigation bar. The dismiss
            // listener removes it only if it is attached.
            final View overlay = new View(launcher);
            if (AppFlags.navBarHeight != 0) {
                launcher.getOverlayLayer().addView(overlay, false, true,
                        true);
            }

            // Resetting both static fields lets the next showPopup build a fresh popup. The temp
            // directory is removed here as well.
            popupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    launcher.unregisterPopup(popupWindow);
                    if (overlay.getParent() != null) {
                        launcher.getOverlayLayer().removeView(overlay);
                    }
                    popupWindow = null;
                    dismisser = null;
                    FileUtils.delete(new File(LocalWallpaper.tempDir));
                    Analytics.onPopupDismiss(launcher);
                }
            });
            LauncherUtils.showPopupAtLocation(popupWindow,
                    launcher.getOverlayLayer(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            launcher.registerPopup(popupWindow);

            saveToLocal(pendingId);

            // With countdown 5, the popup closes on the sixth one-second tick unless a condition
            // in checkDismiss closes it earlier.
            dismisser = new PopupAutoDismisser(launcher, 5);
            dismisser.checkDismiss();
        } else if (dismisser != null) {
            dismisser.setCountdown(5);
        }
    }

    /**
     * If the wallpaper is already in the downloaded collection, the success toast is shown with no
     * copy. If it is missing from the popup directory, the failure toast is shown. Otherwise the
     * file is copied under the same name into DownloadedWallpaper.DIRECTORY, and any Throwable
     * during the copy gives the failure toast.
     */
    private void saveToLocal(String wallpaperId) {
        DownloadedWallpaper dWallpaper = new DownloadedWallpaper(context,
                wallpaperId);
        if (dWallpaper.isAvailable()) {
            ToastUtils.show(context,
                    R.string.ln);
            return;
        }

        LocalWallpaper lWallpaper = new LocalWallpaper(context, wallpaperId);
        if (!lWallpaper.isAvailable()) {
            ToastUtils.show(context,
                    R.string.lc);
            return;
        }

        try {
            File srcFile = new File(lWallpaper.getFilePath());
            File destFile = new File(DownloadedWallpaper.DIRECTORY, srcFile.getName());
            FileUtils.copy(srcFile, destFile);
            ToastUtils.show(context,
                    R.string.ln);
        } catch (Throwable t) {
            ToastUtils.show(context,
                    R.string.lc);
        }
    }

}
