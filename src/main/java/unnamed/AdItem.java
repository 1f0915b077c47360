/*
 * Base for an advertised app entry identified by package and key. Subclasses supply the package
 * name, texts, referrer and file name, and this class turns them into either a launch intent or an
 * ad dialog. showAdDialog opens the app through RecommendApp when getAppInfo returns one;
 * otherwise it builds a download dialog from the subclass getters. getWeight, getRank and
 * getAppInfo return neutral defaults of 0, 0 and null, which subclasses may override.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class AdItem {
	public final String pkgName;
	public final String key;

	public AdItem(String pkg, String key) {
		this.pkgName = pkg;
		this.key = key;
	}

	public int getWeight() {
		return 0;
	}

	public int getRank() {
		return 0;
	}

	public RecommendApp getAppInfo() {
		return null;
	}
	
	public Intent getLaunchIntent(Context ctx) {
		final String p = getPackageName();
		// Returns null when the package isn't installed, so callers must check before starting the
		// intent.
		if (!PackageUtils.isInstalled(ctx, p)) {
			return null;
		}
		return PackageUtils.getLaunchIntent(ctx, p);
	}

	public String getEncodedPackage() {
		return Downloader.encodePackage(getPackageName());
	}

	public void showAdDialog(final Context ctx, Handler handler, int requestCode, Class<?> dialogClass) {
		final RecommendApp recomdApp = getAppInfo();
		if(recomdApp != null){
			RecommendApp.openApp(ctx, recomdApp, "sample_ad_component");
		}else{
			String ref = getReferrer();
			// A null or empty referrer falls back to a fixed sample value, so the download dialog
			// always gets a non-empty referrer.
			if (TextUtils.isEmpty(ref)) {
				ref = "referrer=sample_ad";
			}
			Downloader.showDownloadDialog(ctx, handler, requestCode,
					ctx.getString(R.string.global_warmth_warning),
					getDescription(),
					getEncodedPackage(),
					getFileName(),
					getTitle(),
					getPackageName(),
					ref,
					2, dialogClass
			);
		}
	}

	public abstract String getPackageName();

	public abstract boolean isAvailable(Context ctx);

	public abstract String getReferrer();

	public abstract String getFileName();

	public abstract boolean isNeedIconBg();

	public abstract CharSequence getDescription();

	public abstract CharSequence getTitle();
}
