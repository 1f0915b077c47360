/*
 * Keeps a small JSON record for one theme package, holding a theme field and optional cover and
 * time fields, in glth.dat, and uses it to fetch and cache that theme's cover image.
 * fetchCoverAsync checks the record and the network on the caller's thread. A new thread then
 * takes the cover URL from the record or from a server request, stores it, and loads the image
 * into the cover directory before signalling the Handler. pendingThemes holds the themes whose
 * fetch is in progress; code here changes it only while holding the class lock.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ThemeCoverCache {
	public static Set<String> pendingThemes = new HashSet<String>();

	/**
	 * An empty theme deletes the record and returns true. A record for another theme is discarded
	 * when replace is set; otherwise it is kept and false is returned. For the same theme the
	 * fields are merged: cover is overwritten only when non-empty and time only when non-negative,
	 * so -1 keeps the old time. An unreadable record is ignored and rebuilt, and a failed write
	 * returns false.
	 */
	static boolean writeThemeRecord(Context context, String theme, long time,
			String cover, boolean replace) {
		boolean ok = true;
		File f = new File(getRecordPath(context));
		if (TextUtils.isEmpty(theme)) {
			FileUtils2.delete(f);
		} else {
			JSONObject o = null;
			try {
				String s = FileUtils2.readText(f);
				if (!TextUtils.isEmpty(s)) {
					o = new JSONObject(s);
					if (!theme.equals(o.optString("theme"))) {
						if (replace) {
							FileUtils2.delete(f);
							o = null;
						} else
							return false;
					}
				}
			} catch (Exception e) {
			}

			FileOutputStream fos = null;
			try {
				if (o == null)
					o = new JSONObject();
				o.put("theme", theme);
				if (!TextUtils.isEmpty(cover))
					o.put("cover", cover);
				if (time >= 0)
					o.put("time", time);
				fos = context.openFileOutput("glth.dat", Context.MODE_WORLD_READABLE);
				fos.write(o.toString().getBytes());
			} catch (Exception ex) {
				ok = false;
			} finally {
				IoUtils.closeQuietly(fos);
			}
		}
		return ok;
	}

	/**
	 * This absolute path is used for reading, checking and deleting the record; writing goes
	 * through openFileOutput with the same file name.
	 */
	static String getRecordPath(Context context) {
		return "/data/data/" + context.getPackageName() + "/files/glth.dat";
	}

	public static void loadCover(Context context, String theme,
			Handler callback) {
		ThemeApplier.applyThemeAsync(context, theme, callback, true, true);
	}

	/**
	 * Read or parse errors count as no match.
	 */
	public static boolean hasMatchingRecord(Context context) {
		File f = new File(getRecordPath(context));
		if (f.exists()) {
			try {
				JSONObject o = new JSONObject(FileUtils2.readText(f));
				return o.optString("theme").equals(Theme.getCurrentThemePackage(context));
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static void saveCurrentTheme(Context context) {
		writeThemeRecord(context, Theme.getCurrentThemePackage(context),
				System.currentTimeMillis(), null, true);
	}

	/**
	 * Returns null when the record is missing or unreadable, and an empty string when it parses
	 * but has no cover.
	 */
	public static String readCachedCover(Context context) {
		try {
			File f = new File(getRecordPath(context));
			String s = FileUtils2.readText(f);
			if (!TextUtils.isEmpty(s)) {
				JSONObject o = new JSONObject(s);
				return o.optString("cover");
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns false without doing any work when a fetch for the current theme is already running
	 * or a certain other package is installed. It also returns false when there is no matching
	 * record, no network, or only a non-Wi-Fi connection while quiet is false. True means a thread
	 * was started; its finally block always clears the pending entry and sends callbackWhat, even
	 * after an exception.
	 */
	public static synchronized boolean fetchCoverAsync(final Context context,
			boolean quiet, final Handler callback, final int callbackWhat) {
		final String theme = Theme.getCurrentThemePackage(context);
		if (pendingThemes.contains(theme) || PackageUtils.isInstalled(context,
				"com.lazyswipe"))
			return false;

		if (hasMatchingRecord(context) && NetworkUtils3.isNetworkAvailable(context)
				&& (NetworkUtils3.isWifiConnected(context) || quiet)) {
			pendingThemes.add(theme);
			new Thread() {
				@Override
				public void run() {
					try {
						String cover = null;
						File f = new File(getRecordPath(context));
						String s = FileUtils2.readText(f);
						if (!TextUtils.isEmpty(s)) {
							try {
								JSONObject o = new JSONObject(s);
								// A cover recorded for a different theme is ignored, so the server
								// request below runs instead.
								if (theme.equals(o.optString("theme")))
									cover = o.optString("cover");
							} catch (Exception e) {
								cover = null;
							}
						}
						if (TextUtils.isEmpty(cover)) {
							String url = UrlBuilder.buildUrl(
									"6", 1, theme);
							LauncherHttpClient client = new LauncherHttpClient(
									context);
							String resp = client.getString4(url, null);
							JsonMapper data = JsonMapper.parse(resp, "6");
							if (data != null && data.items != null
									&& data.items.size() > 0) {
								cover = ((ThemeInfo) data.items.get(0)).coverUrl;
								if (!TextUtils.isEmpty(cover))
									writeThemeRecord(context, theme, -1, cover,
											false);
							}
						}
						if (!TextUtils.isEmpty(cover)) {
							writeThemeRecord(context, theme, -1, cover, false);
							final String coverUrl = cover;
							BitmapLoader loader = ImageLoaders.create(context,
									AppPaths.themeCoverDir, null);
							try {
								loader.loadBitmapSync(new BaseItem2() {
									@Override
									public String getSourceName() {
										return coverUrl;
									}
								});
							} finally {
								ImageLoaders.release(loader);
							}
						}
					} catch (Exception e) {
					} finally {
						// This takes the same class lock as the synchronized method, so the
						// contains/add check there cannot interleave with this removal.
						synchronized (ThemeCoverCache.class) {
							pendingThemes.remove(theme);
						}
						if (callback != null)
							callback.sendEmptyMessage(callbackWhat);
					}
				}
			}.start();
			return true;
		}

		return false;
	}

}
