package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A downloaded wallpaper listed in pref_wallpaper_pending_sync (restored from a backup) that is
 * not on this device yet; it has no image until it is downloaded again.
 */
public class PendingWallpaper extends WallpaperHelper implements BadgedWallpaper {

    private final String name;

    public PendingWallpaper(Context context, String name) {
        super(context, DownloadedWallpaper.downloadedKey(name));
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Entries whose name matches no local wallpaper, without duplicates; the preference is
     * rewritten to keep only these.
     */
    public static List<WallpaperHelper> loadPending(Context context, List<WallpaperHelper> local) {
        List<WallpaperHelper> list = new ArrayList<WallpaperHelper>();
        String pendings = PreferenceHelper.getString(context, "theme", "pref_wallpaper_pending_sync", "");
        if (TextUtils.isEmpty(pendings)) {
            return list;
        }
        Set<String> filters = new HashSet<String>();
        if (local != null) {
            for (WallpaperHelper w : local) {
                String key = ThemeBackup.wallpaperKey(w);
                if (!TextUtils.isEmpty(key)) {
                    filters.add(key);
                }
            }
        }
        try {
            JSONArray array = new JSONArray(pendings);
            JSONArray newPendings = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String name = json.optString("name");
                if (TextUtils.isEmpty(name) || filters.contains(name)) {
                    continue;
                }
                list.add(new PendingWallpaper(context, name));
                newPendings.put(json);
                filters.add(name);
            }
            PreferenceHelper.putString(context, "theme", "pref_wallpaper_pending_sync", newPendings.toString());
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public void confirmDelete(DeleteCallback callback) {
    }

    @Override
    public boolean isCurrent() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public InputStream openInputStream() {
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    protected Bitmap getSmallBitmap() {
        return null;
    }

    @Override
    protected Bitmap getLargeBitmap() {
        return null;
    }

    @Override
    public long getVersion() {
        return 0;
    }
}
