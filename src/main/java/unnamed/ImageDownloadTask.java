/*
 * Downloads a list of image URLs on a background thread into files that AppDetailActivity provides
 * for each index, then reports each file to the activity's handler. An image file that already
 * exists is reused without downloading. After each file the loop stops if the task was cancelled
 * or the activity is finishing. Only successful files are posted, as message 1 carrying the
 * absolute path.
 */
package unnamed;

import com.norbelor.launcher.component.apps.activity.AppDetailActivity;

import java.io.File;

public final class ImageDownloadTask extends BackgroundTask<String, Void, Void> {

	final AppDetailActivity activity;

	private ImageDownloadTask(AppDetailActivity activity) {
		this.activity = activity;
	}

	public ImageDownloadTask(AppDetailActivity activity, Object object) {
		this(activity);
	}

	@Override
	protected Void doInBackground(String... args) {
		if (!isCancelled() && !this.activity.isFinishing()) {
			AppDetailActivity.prepareImageDir(this.activity);
			StringBuilder sb = new StringBuilder();
			String url;
			File imgFile;
			// A null argument array gives length 0, so nothing is downloaded.
			int length = args == null ? 0 : args.length;
			int i = 0;
			while (i < length) {
				url = args[i];
				sb.delete(0, sb.length());
				imgFile = AppDetailActivity.getImageFile(this.activity, i);
				boolean success = imgFile.exists() ? true : new LauncherHttpClient(this.activity).downloadFile(url, null, imgFile);
				if (isCancelled() || this.activity.isFinishing()) {
					break;
				}
				if (success) {
					AppDetailActivity.getHandler(this.activity).obtainMessage(1, imgFile.getAbsolutePath()).sendToTarget();
				}
				i++;
			}
		}
		return null;
	}
}
