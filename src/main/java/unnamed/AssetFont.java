/*
 * Represents a font unpacked from an installed font package into a folder under DOWNLOAD_DIR, with
 * its files below an "assets" subfolder. Static helpers extract a package's APK into that folder.
 * The instance reads its priority and lock state from a config in the assets folder, loading it
 * lazily and reusing it. Applying runs a TypefaceLoaderBiz task on the found .ttf file. Deleting
 * either requests uninstall of the still-installed package or removes the folder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class AssetFont extends DownloadedFont {

	private final ThemeConfigLoader assetLoader;
	private ThemeConfigResult cachedInfo = null;

	public AssetFont(Context context, String name) {
		super(context, name);
		assetLoader = new ThemeConfigLoader(context, new File(fontDir2, "assets").getPath());
	}

	@Override
	protected String getFontsDir() {
		return "assets/fonts";
	}

	@Override
	protected String getPreviewDir() {
		return "assets/preview";
	}

	@Override
	protected String getInfoDir() {
		return "assets";
	}

	@Override
	public void delete(FontCallback callback) {
		// The font's name is the package name, so a package that is still installed is uninstalled
		// rather than deleted from disk; in that branch the callback is not called.
		String pkg = getTitle();
		if (PackageUtils.isPackageInstalled(context, pkg)) {
			PackageUtils.uninstallPackage(context, pkg);
		} else {
			super.delete(callback);
		}
	}

	@Override
	protected int doApply(Handler handler) {
		if (!isDownloaded()) {
			return 1;
		}

		TypefaceLoader task = createFontTask();
		task.execute();
		return 0;
	}

	public TypefaceLoader createFontTask() {
		return new TypefaceLoaderBiz(context, 3, displayName, fontFile);
	}

	@Override
	public boolean isUpdateAvailable(Context context, String name, int version, String versionName) {
		if (!isDownloaded()) {
			return false;
		}

		return super.isUpdateAvailable(context, name, version, versionName);
	}

	@Override
	public int getPriority() {
		// A null result is not cached, so a missing config is reloaded on each call.
		if (cachedInfo == null) {
			cachedInfo = assetLoader.load();
		}
		return cachedInfo != null ? cachedInfo.getPriority() : 0;
	}

	@Override
	public boolean isLocked() {
		if (cachedInfo == null) {
			cachedInfo = assetLoader.load();
		}
		// Without a loaded config the font counts as locked.
		return cachedInfo != null ? ((WidgetConfig) cachedInfo).isLocked() : true;
	}

	@Override
	public boolean hasAssets() {
		return AssetChecker.isValidAssetDir(new File(fontDir2, "assets").getPath());
	}

	public static void deleteFont(Context context, String pkg) {
		FileUtils2.deleteRecursive(new File(DownloadedFont.DOWNLOAD_DIR, pkg));
	}

	public static void installFromPackage(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
			if (app == null) {
				return;
			}

			// Any failure, including an unknown package, is swallowed, leaving nothing extracted.
			extractPackage(context, pkg, new File(app.sourceDir));
		} catch (Exception e) {
		}
	}

	public static void extractPackage(Context context, String pkg, File apk) throws IOException {
		File fontDir = new File(DownloadedFont.DOWNLOAD_DIR, pkg);
		// The target folder is cleared first so files from an older extraction do not mix with the
		// new ones.
		FileUtils2.deleteRecursive(fontDir);
		FileCopier.extractEntry(apk.getPath(), "assets", fontDir.getPath());
		File cid = new File(fontDir, "assets/cid.dat");
		if (cid.exists()) {
			cid.delete();
		}

		// A copy of the APK itself is kept under apk/<pkg> inside the font folder.
		FileUtils2.copyFile(apk, new File(fontDir, "apk/" + pkg));

		// An older zip_ copy of the same package is removed, leaving only the extracted folder.
		File zipFile = new File(DownloadedFont.DOWNLOAD_DIR, "zip_" + pkg);
		if (zipFile.exists()) {
			FileUtils2.deleteRecursive(zipFile);
		}
	}

}
