/*
 * Syncs the boost animation resource when a common config loads. It reads the boost URL only when
 * the flag is 1. If that URL and the stored one are not equal per objectsEqual, it deletes the old
 * file, downloads the new one through a temporary file, and records whether the file now exists
 * and which URL it came from.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

final class AnimationConfigCallback implements CommonConfigCallback {
	@Override
	public void onConfigLoaded(Context context, String json) {
		String url = null;
		try {
			final JSONObject root = new JSONObject(json);
			if(root.has("boost")) {
				final JSONObject cfg = root.getJSONObject("boost");
				final int flag = cfg.optInt("flag");
				if(flag == 1) {
					url = cfg.getString("url");
				}
			}
		} catch(Exception e) {
		}

		final String curUrl = PreferenceHelper.getString2(context, "pref_boost", "pref_taskmanager_animation_resource_url", null);
		// A missing boost block, a flag other than 1 or a parse failure leaves url null, so a
		// stored URL then counts as changed and the old file is deleted.
		if(!LocaleUtils.objectsEqual(curUrl, url)) {
			final String parent = PathUtils.getLaunchTestPath("boost");
			final File file = new File(parent, "boostanim");
			FileUtils2.deleteFile(file);

			boolean exist;
			if(!TextUtils.isEmpty(url)) {
				// Download to a temporary file first, then move it into place
				final File tmp = new File(parent, "boostanim_tmp");
				exist = new HttpClient2(context).downloadFile(url, null, tmp);
				if(exist) {
					exist = FileUtils2.moveFile(tmp, file);
				}
			} else {
				exist = false;
			}

			PreferenceHelper.putBooleanSync(context, "pref_boost", "pref_taskmanager_animation_resource_exist", exist, false);
			PreferenceHelper.putString(context, "pref_boost", "pref_taskmanager_animation_resource_url", url);
		}
	}
}
