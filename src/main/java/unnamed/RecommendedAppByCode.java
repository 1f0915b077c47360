/*
 * Ad item built from a '#'-prefixed JSON type string, with every field held directly. The package
 * name it reports comes from code, and getTitle and getDescription return name and desc. It has no
 * RecommendApp, so showAdDialog takes the download-dialog path with this item's referrer and file
 * name.
 */
package unnamed;

import android.content.Context;

final class RecommendedAppByCode extends AdItem {
	final boolean needIconBg;
	final String code;
	final String referrer;
	final String fileName;
	final String name;
	final String desc;

	RecommendedAppByCode(String pkg, String key, boolean needIconBg, String code, String referrer, String file, String name, String desc) {
		super(pkg, key);
		this.needIconBg = needIconBg;
		this.code = code;
		this.referrer = referrer;
		this.fileName = file;
		this.name = name;
		this.desc = desc;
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
		return needIconBg;
	}

	@Override
	public String getPackageName() {
		// pkgName from the constructor is a separate field; RecommendedApps passes code for both.
		return code;
	}

	@Override
	public String getReferrer() {
		return referrer;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public boolean isAvailable(Context ctx) {
		return true;
	}
}
