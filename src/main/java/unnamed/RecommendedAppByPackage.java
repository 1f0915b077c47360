/*
 * Ad item that wraps a RecommendApp parsed from a '$'-prefixed type string and reads its package,
 * name and brief from that app. Because getAppInfo returns the app, showAdDialog opens it through
 * RecommendApp.openApp and never needs the null referrer or file name.
 */
package unnamed;

import android.content.Context;

final class RecommendedAppByPackage extends AdItem {
	final RecommendApp recommendApp;

	RecommendedAppByPackage(String pkg, String key, RecommendApp recommendApp) {
		super(pkg, key);
		this.recommendApp = recommendApp;
	}

	@Override
	public CharSequence getDescription() {
		return getDesc();
	}

	@Override
	public CharSequence getTitle() {
		return getName();
	}

	@Override
	public boolean isNeedIconBg() {
		// Always asks for an icon background.
		return true;
	}

	@Override
	public String getPackageName() {
		return recommendApp.getPackageName();
	}

	@Override
	public String getReferrer() {
		return null;
	}

	@Override
	public String getFileName() {
		return null;
	}

	public String getName() {
		return recommendApp.getAppName();
	}

	public String getDesc() {
		return recommendApp.getAppBrief();
	}

	@Override
	public boolean isAvailable(Context ctx) {
		return true;
	}

	@Override
	public RecommendApp getAppInfo() {
		return recommendApp;
	}
}
