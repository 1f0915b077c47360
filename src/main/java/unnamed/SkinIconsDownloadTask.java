/*
 * Background task that asks a server whether dynamic weather icons should be shown. If so, it
 * downloads the icon archive, unpacks it into a directory named by hashing its URL, and records
 * that name as the external icon source. fetchIconsIfNeeded starts it only when two hours have
 * passed since the stored check time and a network is available. A "do not show" reply or any
 * failure after a non-empty reply clears the icon source.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class SkinIconsDownloadTask extends BackgroundTask<Void, Integer, Boolean> {
	private Context context;

	private SkinIconsDownloadTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!NetworkUtils3.isNetworkAvailable(context)) {
			return false;
		}
		long checkTime = System.currentTimeMillis();
		LauncherHttpClient httpClient = new LauncherHttpClient(context);
		String response = httpClient.getString4(WeatherUtils.buildIconUrl(context, checkTime), null);
		// A missing or empty reply returns false without touching the stored source or the check
		// time.
		if (response != null && response.length() != 0) {
			boolean success = false;
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean isShowDynamicIcon = jsonObject.optBoolean("show");
				if (isShowDynamicIcon) {
					String url = jsonObject.getString("tq_icons_zip_url");
					String zipName = UrlHasher.hash(url);
					File downloadDir = new File(DateHelper.iconDirPath);
					File zipFile = new File(downloadDir, zipName);
					// A directory for the same URL hash that already exists is reused as the
					// source without downloading.
					if (zipFile.exists() && zipFile.isDirectory() && zipFile.list() != null) {
						WeatherDataWrapper.setExternalIconSource(
								context,
								zipName);
						return true;
					}

					// Removes any leftover target directory and temporary archive before the
					// download.
					FileUtils2.delete(zipFile);
					File tmp = new File(downloadDir, "tmp");
					FileUtils2.delete(tmp);
					httpClient = new LauncherHttpClient(context);
					if (httpClient.downloadFile(url, null, tmp)) {
						// Rejects the archive before unpacking when any entry resolves outside the
						// target directory; the exception ends in the cleared source below.
						if (!entriesStayInside(tmp, zipFile)) {
							FileUtils2.delete(tmp);
							throw new IOException("zip entry outside target directory");
						}
						FileUtils3.unzip(tmp.getAbsolutePath(),
								zipFile.getAbsolutePath());
						FileUtils2.delete(tmp);
						// keep only the freshly unpacked icon set
						File[] files = downloadDir.listFiles();
						if (files != null) {
							for (int i = 0; i < files.length; ++i) {
								File file = files[i];
								if (!zipName.equals(file.getName())) {
									FileUtils2.delete(file);
								}
							}
						}

						WeatherDataWrapper.setExternalIconSource(
								context, zipName);
						success = true;
						return success;
					}
				}
			} catch (Exception e) {
				// falls through to clearing the icon source
			} finally {
				// Runs on every exit from the try, including both successful returns, so the
				// two-hour wait starts after any answered check.
				WeatherDataWrapper
						.setExternalIconCheckTime(context, checkTime);
			}

			WeatherDataWrapper.setExternalIconSource(context,
					(String) null);
			return false;
		}

		return false;
	}

	/**
	 * Resolves each entry name against destDir and compares canonical paths; the separator suffix
	 * keeps a sibling directory whose name merely starts with the same text from passing. Example:
	 * an entry "../x" resolves to the parent of destDir, so the method returns false.
	 */
	private static boolean entriesStayInside(File archive, File destDir) throws IOException {
		String destPath = destDir.getCanonicalPath();
		String base = destPath + File.separator;
		ZipFile zip = new ZipFile(archive);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String path = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
				if (!path.equals(destPath) && !path.startsWith(base)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}

	public static void fetchIconsIfNeeded(Context context) {
		long lastFetchTime = WeatherDataWrapper
				.getExternalIconCheckTime(context);
		// 7200000 ms is two hours.
		if (System.currentTimeMillis() - lastFetchTime >= 7200000L) {
			if (NetworkUtils3.isNetworkAvailable(context)) {
				new SkinIconsDownloadTask(context).execute(new Void[0]);
			}

		}
	}
}
