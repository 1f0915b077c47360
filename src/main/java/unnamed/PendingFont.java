/*
 * Placeholder fonts listed from a JSON array stored in the "theme" preferences under
 * pref_font_pending_sync. They are never installed, downloaded or removable, and FontInstaller
 * cannot apply them because hasAssets is false. Their cover comes from a cached image named by
 * hashing the entry's key. loadPendingSync drops entries already present among the downloaded
 * fonts and writes the shortened array back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingFont extends Font {

	public static List<Font> loadPendingSync(Context context, List<Font> downloadedFonts) {
		List<Font> fonts = new ArrayList<Font>();
		String pendings = PreferenceHelper.getString2(context, "theme", "pref_font_pending_sync", "");
		if (pendings == null || TextUtils.isEmpty(pendings)) {
			return fonts;
		}

		Set<String> filters = new HashSet<String>();
		if (downloadedFonts != null) {
			for (Font font : downloadedFonts) {
				String key = ThemeBackup.fontKey(font);
				if (!TextUtils.isEmpty(key)) {
					filters.add(key);
				}
			}
		}

		// Any parse error skips the write below, leaving the stored array unchanged and returning
		// the fonts gathered up to that point.
		try {
			JSONArray array = new JSONArray(pendings);
			JSONArray newPendings = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				PendingFont font = parseFont(context, json);
				// An entry is skipped when it fails to parse, matches a downloaded font's key, or
				// repeats the key of an earlier entry, since each kept key joins the filter set.
				if (font == null || filters.contains(ThemeBackup.fontKey(font))) {
					continue;
				}

				fonts.add(font);
				newPendings.put(json);
				filters.add(ThemeBackup.fontKey(font));
			}

			// keep only entries that are still pending
			PreferenceHelper.putString(context, "theme", "pref_font_pending_sync", newPendings.toString());
		} catch (Exception e) {
		}

		return fonts;
	}

	public static PendingFont parseFont(Context context, JSONObject json) {
		PendingFont font = null;
		try {
			// A malformed entry yields null instead of throwing.
			font = new PendingFont(context, new PendingFontInfo(json));
		} catch (Exception e) {
		}
		return font;
	}

	private PendingFontInfo fontInfo;

	private PendingFont(Context context, PendingFontInfo info) {
		super(context, info.name, info.displayName);
		fontInfo = info;
	}

	public JSONObject getJsonInfo() {
		return fontInfo.jsonInfo;
	}

	@Override
	public boolean isInstalled() {
		return false;
	}

	@Override
	public boolean isDownloaded() {
		return false;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	@Override
	public void delete(FontCallback callback) {
	}

	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	protected int doApply(Handler handler) {
		return 0;
	}

	@Override
	public List<String> getPreviewPaths() {
		// Callers receive null here, not an empty list.
		return null;
	}

	@Override
	public Bitmap decodeImage(String path) {
		return null;
	}

	@Override
	protected Bitmap loadCover() {
		try {
			File file = new File(AppPaths.imageDir, UrlHasher.hash(fontInfo.key));
			// A missing image file gives a null cover.
			if (file.exists()) {
				return BitmapUtils.decodeFileForScreenWidth(context, file.getPath(), 0.5f, true);
			}
		} catch (Exception e) {
			Log.e("Launcher.Font", "Get overview image failed.", e);
		}
		return null;
	}

	@Override
	public boolean hasAssets() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

}
