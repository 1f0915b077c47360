/*
 * Extends the inherited desktop backup so that it also covers theme, wallpaper and font lists and
 * a stored JSON preference, uploads the resulting file and later restores it. Backups run on a
 * worker thread: backupWithProgress runs the inherited backup, submitBackup uploads the file, and
 * postConfig registers the remote key with the server. Restores run downloadBackup, then the
 * inherited restore, and performRestore re-fetches items listed in the manifest. The shared
 * BackupState carries the result and also serves as the monitor: the worker waits on it while the
 * sync handler, upload callbacks and HTTP callbacks notify it. backupFlags selects which sections
 * take part.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;
import com.norbelor.launcher.component.themes.theme.model.local.PendingSyncTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBackup extends DesktopBackupHelper {
    /**
     * Cleared on each syncAndWait and refilled by the handler from a finished sync request; its
     * remote, keys and bucket feed the upload task.
     */
    SyncConfig syncConfig;
    SyncThread syncThread;
    /**
     * Bitmask of sections: 1 inherited desktop data, 2 themes, 4 wallpapers, 8 fonts, 16 the
     * stored JSON preference written to the zine file.
     */
    private int backupFlags;
    private BackupInfo restoreSource;
    BackupState state = new BackupState();
    /**
     * Returned by the upload request's isNotActive check.
     */
    boolean skipServer = false;
    /**
     * Server clock minus device clock in milliseconds, passed to the upload task; e.g. server
     * 10,500 and device 10,000 give 500.
     */
    long serverTimeOffset;
    private int requestId = 0;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built this object. It clears syncThread on each reply and, for what 0, stores the
     * config and clock offset. It notifies state on every message, so a thread waiting in
     * connectSync resumes even when the sync failed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj instanceof SyncMessage) {
                SyncMessage req = (SyncMessage) msg.obj;
                ThemeBackup.this.syncThread = null;
                if (msg.what == 0) {
                    ThemeBackup.this.syncConfig = req.config;
                    Calendar serverTime = Calendar.getInstance();
                    ThemeBackup.this.serverTimeOffset = req.config.serverTime - serverTime.getTimeInMillis();
                }
            }
            synchronized (ThemeBackup.this.state) {
                ThemeBackup.this.state.notify();
            }
        }
    };

    public ThemeBackup(Context appContext) {
        super(appContext);
    }

    public void startBackup(final BackupProgress progress, final Handler handler, final int successWhat, final int failWhat) {
        // 31 is 1|2|4|8|16, so a full backup includes every section.
        this.backupFlags = 31;
        // Runs off the calling thread because the upload path blocks in wait() until callbacks
        // notify state.
        new Thread() {
            public void run() {
                try {
                    ThemeBackup.this.backupWithProgress(progress);
                    if (ThemeBackup.this.state != null) {
                        Message msg;
                        // succeeded is set by state.fail() in postConfig when the server accepts
                        // the remote key; a freshly loaded BackupInfo is sent as msg.obj.
                        if (ThemeBackup.this.state.succeeded) {
                            msg = handler.obtainMessage(successWhat, BackupInfo.load(ThemeBackup.this.appContext));
                            handler.sendMessage(msg);
                            return;
                        }
                        // arg1 carries the BackupState error code for the failure handler.
                        msg = handler.obtainMessage(failWhat, ThemeBackup.this.state.code, 0);
                        handler.sendMessage(msg);
                        return;
                    }
                    handler.sendEmptyMessage(failWhat);
                } catch (Exception e) {
                    handler.sendEmptyMessage(failWhat);
                }
            }
        }.start();
    }

    public void startRestore(final BackupProgress progress, BackupInfo source, int flags, final Handler handler, final int successWhat, final int failWhat) {
        // A null source makes downloadBackup load the current record from the account.
        this.restoreSource = source;
        this.backupFlags = flags;
        new Thread() {
            public void run() {
                try {
                    ThemeBackup.this.restoreWithProgress(progress);
                    if (ThemeBackup.this.state != null) {
                        Message msg;
                        if (ThemeBackup.this.state.succeeded) {
                            handler.sendEmptyMessage(successWhat);
                            return;
                        }
                        msg = handler.obtainMessage(failWhat, ThemeBackup.this.state.code, 0);
                        handler.sendMessage(msg);
                        return;
                    }
                    handler.sendEmptyMessage(failWhat);
                } catch (Exception e) {
                    handler.sendEmptyMessage(failWhat);
                }
            }
        }.start();
    }

    /**
     * Each section runs only if its bit is set, and later sections are skipped once state reports
     * an error. Progress advances after the manifest step and after the zine step even when their
     * bits are clear.
     */
    protected void performBackup(File backupRoot, BackupProgress progress) throws IOException, JSONException {
        if ((this.backupFlags & 1) != 0) {
            super.performBackup(backupRoot, progress);
        }
        if (!this.state.hasError()) {
            if ((this.backupFlags & 2) != 0 || (this.backupFlags & 4) != 0 || (this.backupFlags & 8) != 0) {
                // Any of the three item bits produces one manifest; writeManifest then checks each
                // bit itself.
                writeManifest(backupRoot, new File(backupRoot, "themestore"));
            }
            if (progress != null) {
                progress.advance();
            }
            if (!this.state.hasError()) {
                if ((this.backupFlags & 16) != 0) {
                    writeWaterFalls(backupRoot, new File(backupRoot, "zine"));
                }
                if (progress != null) {
                    progress.advance();
                }
            }
        }
    }

    public void backup() throws IOException, JSONException {
        super.backup();
    }

    public void backupWithProgress(BackupProgress progress) throws IOException, JSONException {
        // Resets succeeded and code so results from an earlier run do not carry into this one.
        this.state.start();
        super.backupWithProgress(progress);
        if (!this.state.hasError()) {
            // Blocks until the upload and config post finish or fail; the local file is deleted
            // afterwards regardless of the upload result.
            submitBackup(getBackupFile().toString());
            if (progress != null) {
                progress.advance();
            }
            FileUtils2.deleteRecursively(new File(getBackupFile().getAbsolutePath()));
        }
    }

    public void restoreWithProgress(BackupProgress progress) throws IOException, JSONException {
        // downloadBackup replaces the local backup file before the inherited restore runs;
        // progress advances even if the download set an error code.
        this.state.start();
        downloadBackup(this.restoreSource);
        if (progress != null) {
            progress.advance();
        }
        if (!this.state.hasError()) {
            super.restoreWithProgress(progress);
            FileUtils2.deleteRecursively(new File(getBackupFile().getAbsolutePath()));
        }
    }

    /**
     * Order is manifest items, then the zine preference, then the inherited restore; a false
     * result from either helper sets ERROR_CANCELLED (7) and stops the later steps.
     */
    protected void performRestore(File backupRoot, BackupProgress progress) throws IOException, JSONException {
        if ((this.backupFlags & 2) != 0 || (this.backupFlags & 4) != 0 || (this.backupFlags & 8) != 0) {
            if (!restoreManifest(backupRoot, new File(backupRoot, "themestore"))) {
                this.state.setCode(BackupState.ERROR_CANCELLED);
            }
            if (progress != null) {
                progress.advance();
            }
        }
        if (!this.state.hasError()) {
            if ((this.backupFlags & 16) != 0) {
                if (!restoreWaterFalls(backupRoot, new File(backupRoot, "zine"))) {
                    this.state.setCode(BackupState.ERROR_CANCELLED);
                }
                if (progress != null) {
                    progress.advance();
                }
            }
            if (!this.state.hasError()) {
                if ((this.backupFlags & 1) != 0) {
                    super.performRestore(backupRoot, progress);
                }
                // failWithoutMessage sets succeeded, which clears hasError and is what
                // startRestore reports as success; it runs even when bit 1 is clear.
                this.state.failWithoutMessage();
            }
        }
    }

    protected String getBackupFileName() {
        return "backup.zip";
    }

    /**
     * Records downloaded and pending-sync items for each selected kind. Items without a key are
     * skipped. Any exception records an error code, so the backup stops instead of continuing
     * without a complete manifest.
     */
    private void writeManifest(File backupRoot, File manifest) {
        FileWriter writer = null;
        try {
            // Written as one object, e.g. {"theme":[...],"font":[...]}, with a key only for each
            // kind whose bit is set.
            JSONObject rootJson = new JSONObject();
            if ((this.backupFlags & 2) != 0) {
                List<Theme> themes = DownloadedTheme.loadDownloaded(this.appContext);
                JSONArray themeKeys = new JSONArray();
                // Pending-sync items are appended to the downloaded list, and loadPendingSync
                // receives that list as well.
                themes.addAll(PendingSyncTheme.loadPendingSync(this.appContext, themes));
                for (Theme t : themes) {
                    String key = themeKey(t);
                    if (!TextUtils.isEmpty(key)) {
                        themeKeys.put(key);
                    }
                }
                rootJson.put("theme", themeKeys);
            }
            if ((this.backupFlags & 4) != 0) {
                List<WallpaperHelper> wallpapers = DownloadedWallpaper.loadDownloaded(this.appContext);
                JSONArray wallpaperKeys = new JSONArray();
                wallpapers.addAll(PendingWallpaper.loadPending(this.appContext, wallpapers));
                for (WallpaperHelper wi : wallpapers) {
                    String key = wallpaperKey(wi);
                    if (!TextUtils.isEmpty(key)) {
                        wallpaperKeys.put(key);
                    }
                }
                rootJson.put("wallpaper", wallpaperKeys);
            }
            if ((this.backupFlags & 8) != 0) {
                List<Font> fonts = DownloadedFont.loadDownloadedFonts(this.appContext);
                JSONArray fontKeys = new JSONArray();
                fonts.addAll(PendingFont.loadPendingSync(this.appContext, fonts));
                for (Font font : fonts) {
                    String key = fontKey(font);
                    if (!TextUtils.isEmpty(key)) {
                        fontKeys.put(key);
                    }
                }
                rootJson.put("font", fontKeys);
            }
            writer = new FileWriter(manifest);
            writer.write(rootJson.toString());
            writer.flush();
        } catch (Exception e) {
            this.state.setCode(BackupState.ERROR_CANCELLED);
        } finally {
            // Closed in finally so a failed write still releases the file.
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Copies the stored preference string, "[]" when unset, into the zine file verbatim.
     * Exceptions are swallowed, so unlike writeManifest a failure here does not set an error code.
     */
    private void writeWaterFalls(File backupRoot, File zine) {
        FileWriter writer = null;
        try {
            if ((this.backupFlags & 16) != 0) {
                String json = PreferenceHelper.getString2(this.appContext, "water_falls_abroad", "pref_news_collect_data", "[]");
                writer = new FileWriter(zine);
                writer.write(json);
                writer.flush();
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    private void submitBackup(String file) {
        // The current time in milliseconds serves as the request id.
        long id = System.currentTimeMillis();
        UploadRequest request = new UploadRequest() {
            public boolean isNotActive() {
                return ThemeBackup.this.skipServer;
            }

            // Prefixes the inherited random remote name with bak-.
            protected String randomName() {
                return "bak-" + super.randomName();
            }

            public void markUploading() {
            }
        };
        request.target = StorageTarget.BACKUP;
        request.id = id;
        request.localPath = file;
        // Success continues to postConfig, which does the final notify; upload failure reports
        // ERROR_UNEXPECTED_STATUS (2).
        syncAndWait(request, new UploadCallback() {
            public void onSuccess(UploadRequest upload) {
                ThemeBackup.this.postConfig(upload);
            }

            public void onProgress(UploadRequest upload, int percent) {
            }

            public void onFailure(UploadRequest upload) {
                ThemeBackup.this.reportFailure(new RuntimeException("failed"), upload, BackupState.ERROR_UNEXPECTED_STATUS);
            }
        });
    }

    /**
     * Synchronized on this so only one upload waits at a time, while the waiting itself uses
     * state's monitor. complete() first clears any old message. A null request or empty local path
     * fails at once with ERROR_NO_CONFIG (4); otherwise a sync config is fetched, and if it is
     * still missing, ERROR_NETWORK (1) is set.
     */
    private synchronized void syncAndWait(UploadRequest request, UploadCallback callback) {
        this.state.complete();
        if (request == null) {
            if (callback != null) {
                callback.onFailure(request);
            }
            this.state.setCode(BackupState.ERROR_NO_CONFIG);
        } else if (TextUtils.isEmpty(request.localPath)) {
            if (callback != null) {
                callback.onFailure(request);
            }
            this.state.setCode(BackupState.ERROR_NO_CONFIG);
        } else {
            // Clears any config from a previous run, so the null check below depends on the
            // handler filling it again during connectSync.
            this.syncConfig = loadSyncConfig(this.appContext);
            if (this.syncConfig == null) {
                connectSync();
            }
            if (this.syncConfig == null) {
                this.state.setCode(BackupState.ERROR_NETWORK);
            } else {
                // The upload task is started while holding state's lock, so its callbacks cannot
                // notify before this thread reaches wait(), which releases the lock. The wait ends
                // on reportFailure or the postConfig response; an interrupt returns with state
                // unchanged.
                synchronized (this.state) {
                    new S3UploadTask(request, callback, this.syncConfig.remote, this.syncConfig.secretKey, this.syncConfig.bucket, this.syncConfig.accessKey, this.serverTimeOffset).execute((String[]) null);
                    try {
                        this.state.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    // No cached configuration; it is always fetched through connectSync().
    private SyncConfig loadSyncConfig(Context context) {
        return null;
    }

    /**
     * Starts a new SyncThread only if none is running, then waits on state for the handler's
     * notify. Returns true after that wake-up, and false when a thread was already running or the
     * wait was interrupted.
     */
    private boolean connectSync() {
        boolean connected = false;
        if (this.syncThread == null || !this.syncThread.isRunning()) {
            // Each attempt gets a fresh id carried in its SyncMessage.
            this.requestId++;
            SyncMessage msg = new SyncMessage(this.requestId);
            this.syncThread = new SyncThread(this.appContext, this.handler, msg);
            this.syncThread.start();
            try {
                synchronized (this.state) {
                    this.state.wait();
                    connected = true;
                }
            } catch (InterruptedException e) {
            }
        }
        return connected;
    }

    private void postConfig(final UploadRequest upload) {
        // Account identifiers plus the uploaded object's remoteKey are posted as form fields.
        List<NameValuePair> nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("accessToken", AccountHelper.getAccessToken()));
        nameValuePairs.add(new BasicNameValuePair("uid", AccountHelper.getUid()));
        nameValuePairs.add(new BasicNameValuePair("openId", AccountHelper.getOpenId()));
        nameValuePairs.add(new BasicNameValuePair("openToken", AccountHelper.getOpenToken()));
        nameValuePairs.add(new BasicNameValuePair("statUid", UserUtils.getStatUid(App.getInstance())));
        nameValuePairs.add(new BasicNameValuePair("configKey", upload.remoteKey));
        new LauncherHttpClient(App.getInstance()).postAsync("https://a.appserver.example/config", nameValuePairs, null, null, new ResponseCallback<String>() {
            public void onResponse(int statusCode, String content) {
                try {
                    // Success is judged by statusCode inside the JSON body, not by the HTTP status
                    // argument.
                    if (new JSONObject(content).optInt("statusCode") == 200) {
                        // fail() is what marks the run succeeded and stores the remote key as the
                        // message before the waiting upload thread is woken.
                        ThemeBackup.this.state.fail(upload.remoteKey);
                        synchronized (ThemeBackup.this.state) {
                            ThemeBackup.this.state.notify();
                        }
                        return;
                    }
                    // Anything other than 200, unparsable content or a transport error ends as
                    // ERROR_SERVER (3).
                    ThemeBackup.this.reportFailure(new RuntimeException("Unexpected status code"), upload, BackupState.ERROR_SERVER);
                } catch (Exception e) {
                    ThemeBackup.this.reportFailure(e, upload, BackupState.ERROR_SERVER);
                }
            }

            public void onFailure(Throwable error) {
                ThemeBackup.this.reportFailure(error, upload, BackupState.ERROR_SERVER);
            }
        });
    }

    private void reportFailure(Throwable error, UploadRequest upload, int errCode) {
        // The code is set before notify so the woken thread already sees the failure; the toast is
        // posted to the main looper because this may run on a background thread.
        this.state.setCode(errCode);
        synchronized (this.state) {
            this.state.notify();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ToastUtils.show(App.getInstance(), R.string.md);
            }
        });
    }

    private void downloadBackup(BackupInfo source) {
        // Removes any earlier local backup file before a new one is fetched.
        FileUtils2.deleteRecursively(getBackupFile());
        try {
            if (source == null) {
                source = BackupInfo.load(this.appContext);
            }
            // A positive errorCode from BackupInfo.load, such as ERROR_BACKUP_INFO (5), is passed
            // on unchanged; an empty backupFile address gives ERROR_RESTORE (6).
            if (source.errorCode > 0) {
                this.state.setCode(source.errorCode);
            } else if (TextUtils.isEmpty(source.backupFile)) {
                this.state.setCode(BackupState.ERROR_RESTORE);
            } else {
                new LauncherHttpClient(this.appContext).downloadFile(source.backupFile, null, getBackupFile());
            }
        } catch (Exception e) {
            this.state.setCode(BackupState.ERROR_RESTORE);
        }
    }

    /**
     * Returns true when the manifest is absent or empty, and false when it cannot be read or
     * parsed. Otherwise, for each selected kind, keys already recorded as downloaded are dropped
     * and the rest are fetched; e.g. manifest themes a,b,c with b downloaded fetches a,c. The
     * result is true only if every selected fetch succeeded.
     */
    private boolean restoreManifest(File backupRoot, File manifest) {
        boolean restored = true;
        if (manifest.exists()) {
            List<String> themes = new ArrayList();
            List<String> wallpapers = new ArrayList();
            List<String> fonts = new ArrayList();
            try {
                String content = FileUtils2.readFile(manifest);
                if (TextUtils.isEmpty(content)) {
                    return restored;
                }
                JSONObject rootJson = new JSONObject(content);
                JSONArray themeKeys = rootJson.optJSONArray("theme");
                if (themeKeys != null && themeKeys.length() > 0) {
                    for (int i = 0; i < themeKeys.length(); i++) {
                        themes.add(themeKeys.getString(i));
                    }
                }
                JSONArray wallpaperKeys = rootJson.optJSONArray("wallpaper");
                if (wallpaperKeys != null && wallpaperKeys.length() > 0) {
                    for (int i = 0; i < wallpaperKeys.length(); i++) {
                        wallpapers.add(wallpaperKeys.getString(i));
                    }
                }
                JSONArray fontKeys = rootJson.optJSONArray("font");
                if (fontKeys != null && fontKeys.length() > 0) {
                    for (int i = 0; i < fontKeys.length(); i++) {
                        fonts.add(fontKeys.getString(i));
                    }
                }
            } catch (Exception e) {
                return false;
            }
            boolean synced;
            if ((this.backupFlags & 2) != 0) {
                List<Theme> recorded = DownloadedTheme.loadDownloaded(this.appContext);
                Set<String> recordedKeys = new HashSet();
                for (Theme t : recorded) {
                    String key = themeKey(t);
                    if (!TextUtils.isEmpty(key)) {
                        recordedKeys.add(key);
                    }
                }
                Iterator<String> itr = themes.iterator();
                while (itr.hasNext()) {
                    if (recordedKeys.contains(itr.next())) {
                        itr.remove();
                    }
                }
                synced = syncThemes(themes);
            } else {
                synced = true;
            }
            if ((this.backupFlags & 4) != 0) {
                List<WallpaperHelper> recorded2 = DownloadedWallpaper.loadDownloaded(this.appContext);
                Set<String> recordedKeys2 = new HashSet();
                for (WallpaperHelper wi : recorded2) {
                    String key = wallpaperKey(wi);
                    if (!TextUtils.isEmpty(key)) {
                        recordedKeys2.add(key);
                    }
                }
                Iterator<String> itr2 = wallpapers.iterator();
                while (itr2.hasNext()) {
                    if (recordedKeys2.contains(itr2.next())) {
                        itr2.remove();
                    }
                }
                // The sync call is placed before && so it runs even after an earlier kind failed.
                synced = syncWallpapers(wallpapers) && synced;
            }
            if ((this.backupFlags & 8) != 0) {
                List<Font> recorded3 = DownloadedFont.loadDownloadedFonts(this.appContext);
                Set<String> recordedKeys3 = new HashSet();
                for (Font font : recorded3) {
                    String key = fontKey(font);
                    if (!TextUtils.isEmpty(key)) {
                        recordedKeys3.add(key);
                    }
                }
                Iterator<String> itr3 = fonts.iterator();
                while (itr3.hasNext()) {
                    if (recordedKeys3.contains(itr3.next())) {
                        itr3.remove();
                    }
                }
                // syncFonts runs before synced is checked for the same reason, so every selected
                // kind is attempted.
                if (!syncFonts(fonts) || !synced) {
                    restored = false;
                }
            } else {
                restored = synced;
            }
        }
        return restored;
    }

    /**
     * A missing or empty file leaves the preference alone and returns true; content that fails to
     * read or parse returns false. Valid content goes into the same preference that
     * writeWaterFalls reads from.
     */
    private boolean restoreWaterFalls(File backupRoot, File manifest) {
        boolean z = true;
        try {
            if (manifest.exists()) {
                String content = FileUtils2.readFile(manifest);
                if (!TextUtils.isEmpty(content)) {
                    // Validates that the content is a JSON array before storing it
                    new JSONArray(content);
                    PreferenceHelper.putString(this.appContext, "water_falls_abroad", "pref_news_collect_data", content);
                    return z;
                }
            }
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    /**
     * Returns true without a request when the list is empty. Keys are joined with commas, e.g. [a,
     * c] becomes "a,c", and sent in one request. Each returned item's file is downloaded into the
     * theme directory under a hash of its URL, then all items' JSON replaces the theme
     * pending-sync preference. A null item list counts as success; an exception while parsing or
     * downloading returns false before the preference is written.
     */
    private boolean syncThemes(List<String> themes) {
        if (themes == null || themes.size() == 0) {
            return true;
        }
        StringBuilder tmp = new StringBuilder();
        for (String theme : themes) {
            if (tmp.length() > 0) {
                tmp.append(",");
            }
            tmp.append(theme);
        }
        String url = UrlBuilder.buildUrl("6", 1, tmp.toString());
        String content = new LauncherHttpClient(this.appContext).getString4(url, null);
        try {
            AlbumResponse resp = AlbumResponse.parse(content, "6");
            if (resp.items != null && resp.items.size() != themes.size()) {
            }
            if (resp.items == null) {
                return true;
            }
            JSONArray themeArray = new JSONArray();
            for (int i = 0; i < resp.items.size(); i++) {
                ThemeInfo theme2 = (ThemeInfo) resp.items.get(i);
                themeArray.put(theme2.jsonInfo);
                new LauncherHttpClient(this.appContext).downloadFile(theme2.downloadUrl, null, new File(AppPaths.themeDir, UrlHasher.hash(theme2.downloadUrl)));
            }
            PreferenceHelper.putString(this.appContext, "theme", "pref_theme_pending_sync", themeArray.toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same flow as syncThemes, saving files to the image directory and the list to the wallpaper
     * pending-sync preference.
     */
    private boolean syncWallpapers(List<String> wallpapers) {
        if (wallpapers == null || wallpapers.size() == 0) {
            return true;
        }
        StringBuilder tmp = new StringBuilder();
        for (String wallpaper : wallpapers) {
            if (tmp.length() > 0) {
                tmp.append(",");
            }
            tmp.append(wallpaper);
        }
        String url = UrlBuilder.buildUrl("7", 1, tmp.toString());
        String content = new LauncherHttpClient(this.appContext).getString4(url, null);
        try {
            AlbumResponse resp = AlbumResponse.parse(content, "7");
            if (resp.items != null && resp.items.size() != wallpapers.size()) {
            }
            if (resp.items == null) {
                return true;
            }
            JSONArray wallpaperJson = new JSONArray();
            for (int i = 0; i < resp.items.size(); i++) {
                WallpaperItem2 wi = (WallpaperItem2) resp.items.get(i);
                wallpaperJson.put(wi.jsonInfo);
                new LauncherHttpClient(this.appContext).downloadFile(wi.downloadUrl, null, new File(AppPaths.imageDir, UrlHasher.hash(wi.downloadUrl)));
            }
            PreferenceHelper.putString(this.appContext, "theme", "pref_wallpaper_pending_sync", wallpaperJson.toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same flow as syncThemes; font files are saved to the image directory and the list to the
     * font pending-sync preference.
     */
    private boolean syncFonts(List<String> fontNames) {
        if (fontNames == null || fontNames.size() == 0) {
            return true;
        }
        StringBuilder tmp = new StringBuilder();
        for (String fontName : fontNames) {
            if (tmp.length() > 0) {
                tmp.append(",");
            }
            tmp.append(fontName);
        }
        String url = UrlBuilder.buildUrl("32", 1, tmp.toString());
        String content = new LauncherHttpClient(this.appContext).getString4(url, null);
        try {
            AlbumResponse resp = AlbumResponse.parse(content, "32");
            if (resp.items != null && resp.items.size() != fontNames.size()) {
            }
            if (resp.items == null) {
                return true;
            }
            JSONArray fontJson = new JSONArray();
            for (int i = 0; i < resp.items.size(); i++) {
                PendingFontInfo font = (PendingFontInfo) resp.items.get(i);
                fontJson.put(font.jsonInfo);
                new LauncherHttpClient(this.appContext).downloadFile(font.downloadUrl, null, new File(AppPaths.imageDir, UrlHasher.hash(font.downloadUrl)));
            }
            PreferenceHelper.putString(this.appContext, "theme", "pref_font_pending_sync", fontJson.toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null for a null theme or any other Theme subtype, which callers skip through their isEmpty
     * checks.
     */
    public static String themeKey(Theme theme) {
        if (theme == null) {
            return null;
        }
        if (theme instanceof DownloadedTheme) {
            return ((DownloadedTheme) theme).getSyncKey();
        }
        if (theme instanceof PendingSyncTheme) {
            return ((PendingSyncTheme) theme).getSyncKey();
        }
        return null;
    }

    /**
     * Wallpapers are keyed by name in both the manifest and the restore comparison.
     */
    public static String wallpaperKey(WallpaperHelper wallpaper) {
        if (wallpaper == null) {
            return null;
        }
        if (wallpaper instanceof DownloadedWallpaper) {
            return ((DownloadedWallpaper) wallpaper).getName();
        }
        if (wallpaper instanceof PendingWallpaper) {
            return ((PendingWallpaper) wallpaper).getName();
        }
        return null;
    }

    /**
     * Downloaded fonts give their font name and pending ones their title; restoreManifest compares
     * manifest keys only with downloaded fonts' names.
     */
    public static String fontKey(Font font) {
        if (font == null) {
            return null;
        }
        if (font instanceof DownloadedFont) {
            return ((DownloadedFont) font).getFontName();
        }
        if (font instanceof PendingFont) {
            return ((PendingFont) font).getTitle();
        }
        return null;
    }
}
