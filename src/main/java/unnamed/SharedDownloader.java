/*
 * Collapses concurrent downloads with the same URL and target path into one. The first caller
 * registers a DownloadState, downloads to a temp file and renames it to the target, while later
 * callers block on its latch and return its success flag. The entry is removed when the download
 * ends, so a later call downloads again.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

class SharedDownloader {
	HashMap<String, DownloadState> downloads = new HashMap<>();
	
	boolean downloadShared(Context ctx, String url, File tempFile, File outFile, int rank) {
		// Joining URL and target path means one URL written to two different files downloads
		// twice.
		final String key = url + (outFile == null ? "" : outFile.getAbsolutePath());
		DownloadState state;
		DownloadState created = new DownloadState();
		synchronized (downloads) {
			state = downloads.get(key);
			if (state == null) {
				downloads.put(key, created);
			}
		}
		if (state != null) {
			try {
				state.done.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return false;
			}
			return state.success;
		}
		
		try {
			state = created;
			
			synchronized (downloads) {
				downloads.put(key, state);
			}
			state.success = new LauncherHttpClient(ctx).downloadFileWithLimit(url, null, tempFile, rank);
			if (state.success && tempFile != null && tempFile.exists()) {
				state.success = tempFile.renameTo(outFile);
			}
			return state.success;
		} catch (Throwable e) {
			return false;
		} finally {
			if (state != null) {
				synchronized (downloads) {
					downloads.remove(key);
				}
				state.done.countDown();
			}
		}
		
	}
}
