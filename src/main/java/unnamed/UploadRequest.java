/*
 * Describes one upload, links it to its table row through recordId, and builds the S3 object key.
 */
package unnamed;

import com.norbelor.launcher.App;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class UploadRequest {
	public String localPath;
	public String remoteKey;
	public long recordId;
	public int status;
	public JSONObject info;
	public long id;
	public StorageTarget target = StorageTarget.WALLPAPER;

	public void markUploading() {
		S3UploadManager.markUploading(App.getInstance(), recordId);
	}

	public boolean isNotActive() {
		return !S3UploadManager.isActive(recordId);
	}

	/**
	 * The key is the target folder, GMT date folders, a random UUID and the text from the last
	 * dot, e.g. /sdcard/a.jpg under WALLPAPER gives wallpaper/yyyyMM/dd/<uuid>.jpg; a null target
	 * falls back to WALLPAPER.
	 */
	public String buildKey(Calendar calendar) {
		StorageTarget target = this.target == null ? StorageTarget.WALLPAPER : this.target;

		String suffix = "";
		int i = localPath.lastIndexOf('.');
		if (i >= 0) {
			suffix = localPath.substring(i, localPath.length());
		}

		return target.getPath() + "/" + datePath(calendar) + "/" + randomName() + suffix;
	}

	private String datePath(Calendar calendar) {
		// GMT keeps the folders independent of the device time zone.
		final SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMM/dd");
		final TimeZone mTimeZone = TimeZone.getTimeZone("GMT+0");
		mFormat.setTimeZone(mTimeZone);

		StringBuffer sb = new StringBuffer();
		mFormat.format(calendar.getTime(), sb, new FieldPosition(0));

		return sb.toString();
	}

	protected String randomName() {
		return UUID.randomUUID().toString();
	}
}
