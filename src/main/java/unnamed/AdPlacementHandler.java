package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's placement handler for the ad code (AdConfig.init): a placement's ad sources come from
 * the ad config (its "waterfall" of type and key, or its "parallel" types, whose keys are the
 * per-type keys of the placement), and the app answers the host questions.
 */
public class AdPlacementHandler implements AccountEnvironment {
	private final Context context;
	private final String sessionId = UUID.randomUUID().toString();

	public AdPlacementHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	private AdConfig2 config() {
		return ConfigManager.getAdConfig(context);
	}

	@Override
	public PendingAdFactory getAccount(String placement) {
		List<Pair<String, String>> waterfall = config().getWaterfall(placement);
		if (waterfall == null) {
			return null;
		}
		List<PendingItem> items = new ArrayList<PendingItem>();
		for (Pair<String, String> p : waterfall) {
			PendingItem item = new PendingItem();
			item.type = p.first;
			item.key = p.second;
			items.add(item);
		}
		return new FixedPendingAdFactory(placement, items);
	}

	@Override
	public PendingAdFactory findAccount(String placement) {
		// A placement the config has no sources for gets none: its loads fail.
		List<Pair<String, String>> parallel = config().getParallel(placement);
		List<String> types = new ArrayList<String>();
		for (int i = 0; parallel != null && i < parallel.size(); i++) {
			Pair<String, String> p = parallel.get(i);
			types.add(p.first);
		}
		return new UniqueTypePendingAdFactory(placement, types);
	}

	@Override
	public String normalizeKey(String placement) {
		return placement;
	}

	/**
	 * The key of an ad type for a placement, as the ad config gives it ("" for none).
	 */
	@Override
	public String formatName(String type, String placement) {
		AdConfig2 config = config();
		if ("fb".equals(type)) {
			return config.getFbKey(placement);
		} else if ("gg".equals(type)) {
			return config.getGgKey(placement);
		} else if ("im".equals(type)) {
			return config.getImKey(placement);
		} else if ("qq".equals(type)) {
			return config.getQqKey(placement);
		} else if ("an".equals(type)) {
			return config.getMvKey(placement);
		} else if ("so".equals(type) || "oa".equals(type)) {
			return placement;
		}
		return "";
	}

	/**
	 * An ad type's lifetime from the config's global "ttl", 0 for the default.
	 */
	@Override
	public long getTimestamp(String type) {
		return config().getCacheTtl(context, type);
	}

	/**
	 * App ads of the listed packages are registered on the user's click only, by chance.
	 */
	@Override
	public boolean isSupported(NativeAd ad) {
		AdObject obj = ad.getAdObject();
		return obj instanceof AppAdData && config().containsFk(((AppAdData) obj).getPackageName())
				&& config().isFkChance();
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public Application getApplication() {
		return (Application) context;
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ad_account", Context.MODE_PRIVATE);
	}

	@Override
	public void saveLoginToken(Context context, String token) {
		prefs(context).edit().putString("token", token).apply();
	}

	@Override
	public boolean isLoggedIn(Context context) {
		return !TextUtils.isEmpty(prefs(context).getString("token", null));
	}

	@Override
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String getAccountName(Context context) {
		return context.getPackageName();
	}

	@Override
	public String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public boolean isInstalled(Context context) {
		return true;
	}

	@Override
	public String getProcessName(Context context) {
		return Application.getProcessName();
	}

	@Override
	public String getPackageLabel(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	@Override
	public void reportEvent(Context context, String name, int value, String extra) {
		StatsTracker.logEvent("ad", name, value + " " + extra);
	}

	@Override
	public boolean isValid(String value) {
		return !TextUtils.isEmpty(value);
	}

	@Override
	public int[] getPixelSizes(String key) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] {dm.widthPixels, dm.heightPixels};
	}
}
