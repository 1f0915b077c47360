/*
 * Base for fonts stored as folders under DOWNLOAD_DIR, one folder per name. The constructor
 * locates the first .ttf in the subclass's fonts subfolder and reads the display name from a
 * locale-specific info.json. Preview and cover lookups use a locale-specific preview folder, and
 * subclasses supply all three subfolder names. The static loadDownloadedFonts first extracts
 * matching installed packages that have no folder yet. It then builds one font per folder,
 * choosing ZipFont for names starting with "zip_" and AssetFont otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DownloadedFont extends Font {

	public static final String DOWNLOAD_DIR = Font.fontDir + "/download/";

	protected String fontDir2;
	protected String fontFile;
	private long lastModified = 0;

	public DownloadedFont(Context context, String name) {
		super(context, name, null);

		// The abstract folder getters are called from this constructor, before subclass fields are
		// set, so overrides must not rely on subclass state.
		fontDir2 = DOWNLOAD_DIR + name;
		fontFile = findTtfFile(new File(fontDir2, getFontsDir()));

		try {
			loadInfo(new File(fontDir2, getInfoDir()), "info.json");
		} catch (Exception e) {
			Log.e("Launcher.Font", "Failed to get the info for the downloaded font: " + name, e);
		}
	}

	protected abstract String getFontsDir();

	protected abstract String getPreviewDir();

	protected abstract String getInfoDir();

	private String resolveFontDir() {
		String dir = getPreviewDir();
		String locale = LauncherUtils.getLocaleString(context);
		// With locale "en_US" and preview dir "preview" the candidates are preview-en_US, then
		// preview-en, then plain preview; the last is returned without checking that it exists.
		String path = fontDir2 + '/' + dir + '-' + locale;
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			// fall back from "lang_COUNTRY" to "lang", then to no locale suffix
			if (locale.indexOf('_') > 0) {
				path = fontDir2 + '/' + dir + '-' + locale.substring(0, locale.indexOf('_'));
				file = new File(path);
				if (file.exists() && file.isDirectory()) {
					return path;
				}
			}

			path = fontDir2 + '/' + dir;
		}
		return path;
	}

	private String findTtfFile(File dir) {
		File fontFile = null;
		// The do/while(false) acts as a block that break can leave early.
		do {
			if (!dir.isDirectory()) {
				break;
			}

			File[] files = dir.listFiles();
			if (files == null) {
				break;
			}

			for (File file : files) {
				if (file.getName().endsWith(".ttf")) {
					fontFile = file;
					break;
				}
			}
		} while (false);

		// An empty path means no font file, which makes isDownloaded false.
		return fontFile == null ? "" : fontFile.getPath();
	}

	private void loadInfo(File infoDir, String name) throws IOException, JSONException {
		String locale = LauncherUtils.getLocaleString(context);

		// Tried in order: info.json-<locale>, info.json-<language>, then info.json; the first that
		// exists wins, and the timestamp is read only when one is found.
		File file = new File(infoDir, name + '-' + locale);
		if (file.exists()) {
			String info = FileUtils2.readFile(file);
			readName(info);
			readTimestamp(fontFile);
			return;
		}

		if (locale.indexOf('_') > 0) {
			file = new File(infoDir, name + '-' + locale.substring(0, locale.indexOf('_')));
			if (file.exists()) {
				String info = FileUtils2.readFile(file);
				readName(info);
				readTimestamp(fontFile);
				return;
			}
		}

		file = new File(infoDir, name);
		if (file.exists()) {
			String info = FileUtils2.readFile(file);
			readName(info);
			readTimestamp(fontFile);
		}
	}

	private void readTimestamp(String fontFile) {
		File file = new File(fontFile);
		if (file.exists()) {
			lastModified = file.lastModified();
		}
	}

	private void readName(String info) throws JSONException {
		JSONObject json = new JSONObject(info);
		// optString yields an empty name when the key is absent.
		displayName = json.optString("name");
	}

	@Override
	public boolean isDownloaded() {
		return new File(fontFile).exists();
	}

	@Override
	public boolean isRemovable() {
		return !isInstalled();
	}

	@Override
	public boolean isInstalled() {
		// A font is installed when its .ttf path equals the path TypefaceLoader reports as
		// current, so the active font is not removable.
		return fontFile != null && fontFile.equals(TypefaceLoader.getCurrentFontPath(context));
	}

	@Override
	public void delete(FontCallback callback) {
		FileUtils2.deleteRecursive(new File(fontDir2));
		if (callback != null) {
			callback.onComplete(this);
		}
	}

	@Override
	protected Bitmap loadCover() {
		try {
			String dir = new File(resolveFontDir()).getPath();
			File file;
			if (dir != null && (file = new File(dir, "cover.jpg")).exists()) {
				return BitmapUtils.decodeFileForScreenWidth(context, file.getPath(), 0.5f, true);
			}

			if (dir != null && (file = new File(dir, "cover.png")).exists()) {
				return BitmapUtils.decodeFileForScreenWidth(context, file.getPath(), 0.5f, true);
			}
		} catch (Exception e) {
			Log.e("Launcher.Font", "Get overview image failed.", e);
		}
		return null;
	}

	@Override
	public List<String> getPreviewPaths() {
		List<String> result = Collections.emptyList();
		try {
			String dir = new File(resolveFontDir()).getPath();

			if (dir != null) {
				File[] files = new File(dir).listFiles();
				if (files != null && files.length != 0) {
					result = new ArrayList<String>();
					for (File file : files) {
						// Only files whose names start with "preview" are kept, sorted by name, so
						// preview10 comes before preview2; a missing or empty folder gives an
						// empty list.
						if (file.getName().startsWith("preview")) {
							result.add(file.getPath());
						}
					}
					Collections.sort(result);
				}
			}
		} catch (Exception e) {
			Log.e("Launcher.Font", "Get preview image list failed.", e);
			result = Collections.emptyList();
		}
		return result;
	}

	@Override
	public Bitmap decodeImage(String path) {
		return BitmapUtils.decodeFileAtDeviceDensity(path, true);
	}

	@Override
	public long getTimestamp() {
		return lastModified;
	}

	public static List<Font> loadDownloadedFonts(Context context) {
		// unpack installed font packages that have not been extracted yet
		for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
			// Packages with the font prefix are extracted only once, when their folder does not
			// exist yet.
			if (app.packageName.startsWith("com.monotype.android.font.com.hola.launcher.font.") && !new File(DOWNLOAD_DIR, app.packageName).exists()) {
				AssetFont.installFromPackage(context, app.packageName);
			}
		}

		List<Font> result = new ArrayList<Font>();
		File[] files = new File(DOWNLOAD_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				// Plain files in the download folder are skipped, and a folder whose font fails to
				// construct is left out.
				if (!file.isDirectory()) {
					continue;
				}

				DownloadedFont font = DownloadedFont.createFont(context, file.getName());
				if (font != null) {
					result.add(font);
				}
			}
		}
		return result;
	}

	public String getFontName() {
		// Strips the "zip_" prefix, so "zip_abc" becomes "abc".
		return name.startsWith("zip_") ? name.substring("zip_".length()) : name;
	}

	public static DownloadedFont createFont(Context context, String name) {
		DownloadedFont font = null;
		if (name.startsWith("zip_")) {
			try {
				font = new ZipFont(context, name);
			} catch (Exception e) {
			}
		} else {
			try {
				font = new AssetFont(context, name);
			} catch (Exception e) {
			}
		}
		return font;
	}

	public static String stripPrefix(String name) {
		String key = null;
		if (name == null) {
			key = null;
		} else if (name.startsWith("zip_com.monotype.android.font.com.hola.launcher.font.")) {
			key = name.substring("zip_com.monotype.android.font.com.hola.launcher.font.".length());
		} else if (name.startsWith("com.monotype.android.font.com.hola.launcher.font.")) {
			key = name.substring("com.monotype.android.font.com.hola.launcher.font.".length());
		} else {
			key = name;
		}
		return key;
	}

	public static boolean isFontAvailable(Context context, String name) {
		DownloadedFont font = DownloadedFont.createFont(context, name);
		// A name that cannot be turned into a font counts as not available.
		return font == null ? false : font.isDownloaded();
	}

	public boolean isUpdateAvailable(Context context, String name, int version, String versionName) {
		// For an asset font without a config the priority is 0, so any positive version counts as
		// an update.
		return version > getPriority();
	}

}
