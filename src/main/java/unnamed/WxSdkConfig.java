/*
 * Cache-file settings for the chat SDK file that WeChatShare loads.
 */
package unnamed;

import android.content.Context;

/** 微信sdk */
public class WxSdkConfig extends CacheFileBase {

	@Override
	public String getSdkName() {
		return "sdk-wx";
	}

	@Override
	public boolean shouldDownload(Context context) {
		// There is no time throttle here: this returns true whenever the file is missing.
		return !getFile(context).exists();
	}

	@Override
	public String getUrl() {
		return "http://d.sdk-host.example/sdk/wx.json";
	}
}
