/*
 * Cache-file settings for the ad plugin: the download URL, a throttled download check and cleanup
 * of older plugin files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class FlurryConfig extends CacheFileBase {
	private static long lastDownload = -1L;

	@Override
	public boolean shouldDownload(Context context) {
		long now = System.currentTimeMillis();

		// Allowed only when the file is missing and more than 600,000 ms have passed since the
		// last allowed call; the first call can pass because lastDownload starts at -1.
		boolean should = !getFile(context).exists() && now - lastDownload > 10 * 60 * 1000;
		if (should) {
			lastDownload = now;
		}
		return should;
	}

	@Override
	public String getSdkName() {
		return "flurry-620";
	}

	@Override
	public void cleanStaleFiles(Context context) {
		super.cleanStaleFiles(context);
		File file = getFile(context);
		File[] files = file.getParentFile().listFiles();
		if (files != null) {
			for (File f : files) {
				// Files whose names start with the current file name are kept; other
				// flurry-prefixed files are deleted.
				if (f.exists() && f.getName().startsWith("flurry") && !f.getName().startsWith(getFileName())) {
					FileUtils2.delete(f);
				}
			}
		}
	}

	@Override
	public String getUrl() {
		return "http://d.sdk-host.example/sdk/" + getFileName() + ".json";
	}
}
