/*
 * Starts a background download of the image saved under the given preference key when its .jpg is
 * not cached yet. It then refetches the boost_promotion config asynchronously when isKeyNew
 * reports that key as new.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class BoostImageCache {

	static void cacheImage(Context context, String key) {
    	File imagePath = new File(StoragePaths.getLaunchTestPath("boost"), key + ".jpg");
    	if(!imagePath.exists()) {
    		String url = PreferenceHelper.getString2(context, "pref_boost", key, "");
    		if(!TextUtils.isEmpty(url)) {
    			new Thread(new BoostImageDownloader(context, url, imagePath)).start();
    		}
    	}

    	if(CommonConfigManager.isKeyNew(context, "boost_promotion")) {
    		CommonConfigManager.fetchAsync(context, "boost_promotion", new BoostPromotionListener());
    	}
	}

}
