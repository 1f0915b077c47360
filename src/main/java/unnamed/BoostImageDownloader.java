/*
 * Runnable that downloads a URL into a file through HttpClient2, and does nothing when
 * NetworkUtils3 reports no network.
 */
package unnamed;

import android.content.Context;

import java.io.File;

final class BoostImageDownloader implements Runnable {
	final Context context;
	final String url;
	final File file;

	BoostImageDownloader(Context context, String url, File file) {
		this.context = context;
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		if(NetworkUtils3.isNetworkAvailable(context)) {
			new HttpClient2(context).downloadFile(url, null, file);
		}
	}
}
