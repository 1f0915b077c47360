/*
 * Applies a wallpaper off the UI thread for a WallpaperPreviewActivity. Before the background step
 * it shows a dialog and stores it in the preview's applyDialog. It then passes the first item, the
 * activity and the handler to applyInBackground. The activity and handler are held weakly, so
 * either may already be null when used. With no item, or when applyInBackground throws, message
 * 101 is sent to the handler if it still exists.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ApplyWallpaperTask extends BackgroundTask<WallpaperItem, Void, Boolean> {

	final WallpaperPreviewActivity preview;
	private WeakReference<Activity> activityRef;
	private WeakReference<Handler> handlerRef;

	public ApplyWallpaperTask(WallpaperPreviewActivity preview, Activity activity, Handler reslutHandler) {
		this.preview = preview;
		activityRef = new WeakReference<Activity>(activity);
		handlerRef = new WeakReference<Handler>(reslutHandler);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activityRef.get() != null) {
			preview.applyDialog = DialogUtils.show(activityRef.get(),
					preview.getString(R.string.theme_applying_wallpaper_message), true, true);
		}
	}

	@Override
	protected Boolean doInBackground(WallpaperItem... params) {
		if (params.length < 1) {
			if (handlerRef.get() != null) {
				// send error message
				handlerRef.get().obtainMessage(101).sendToTarget();
			}
			return false;
		}
		boolean result = false;
		try {
			WallpaperItem applyItem = params[0];
			// If applyInBackground throws, result keeps its false value.
			result = preview.applyInBackground(applyItem, activityRef.get(), handlerRef.get());
		} catch (Exception e) {
			if (handlerRef.get() != null) {
				// apply failed
				handlerRef.get().obtainMessage(101).sendToTarget();
			}
		}
		return result;
	}

}
