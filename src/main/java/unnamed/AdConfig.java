/*
 * Holds process-wide ad settings in static fields. init must run first, because
 * getPlacementExpire, AdCreator and NativeAd all call through getPlacementHandler without checking
 * for null. The sdk and cache directory overrides from setDirs apply only once a handler exists;
 * otherwise a default directory is computed on each call. setFactory passes a custom AdFactory to
 * AdCreator, which tries it before its built-in types, and the last three methods delegate to
 * ConfigManager for the online settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

public class AdConfig {
	private static AccountEnvironment placementHandler = null;
	private static String cacheDir = null;
	private static String sdkDir = null;
	private static boolean debug = false;
	private static boolean enabled = true;
	/**
	 * Milliseconds, 30 000 by default; NativeAd passes it to UniqueTypeAdLoader.
	 */
	private static long loadTimeout = 1000L * 30;
	/**
	 * Milliseconds, 15 000 by default; NativeAd passes it to FixedAdLoader.
	 */
	private static long retryDelay = 1000L * 15;
	/**
	 * Delay in milliseconds that NativeAd.notifyLoaded waits before reporting a load when images
	 * were wanted; 0 means report at once.
	 */
	private static long expireTime = 0;

	/**
	 * The debug flags in this class and in LogUtils change before the null check, so a null
	 * handler still changes them and then raises AdException.
	 */
	public static void init(Context context, boolean isDebug,
			AccountEnvironment handler) {
		debug = isDebug;
		LogUtils.setDebug(isDebug);
		placementHandler = handler;
		if (placementHandler == null) {
			throw new AdException("placement handler 不能为空");
		}
	}

	public static void setDirs(String cache, String sdk) {
		AdConfig.cacheDir = cache;
		AdConfig.sdkDir = sdk;
	}

	public static void setLoadTimeout(long loadTimeout) {
		AdConfig.loadTimeout = loadTimeout;
	}

	public static void setRetryDelay(long retryDelay) {
		AdConfig.retryDelay = retryDelay;
	}

	public static void setFactory(AdFactory handler) {
		AdCreator.setFactory(handler);
	}

	public static AccountEnvironment getPlacementHandler() {
		return placementHandler;
	}

	public static long getLoadTimeout() {
		return loadTimeout;
	}

	public static long getRetryDelay() {
		return retryDelay;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static long getExpireTime() {
		return expireTime;
	}

	/**
	 * Uses sdkDir only when a handler is set and the string is non-empty; otherwise it returns the
	 * app-private "sdk" directory, which Context.getDir creates if absent.
	 */
	public static String getSdkDir(Context context) {
		String dir = null;
		if ((placementHandler != null) && !TextUtils.isEmpty(sdkDir)) {
			dir = sdkDir;
		} else {
			dir = context.getDir("sdk", Context.MODE_PRIVATE).getAbsolutePath();
		}
		return dir;
	}

	/**
	 * Follows the same rule as getSdkDir, falling back to a ".ad" folder under
	 * StoragePaths.getAppExternalDir(); NativeAd.getImageFile keeps downloaded images here.
	 */
	public static String getCacheDir(Context context) {
		String dir = null;
		if ((placementHandler != null) && !TextUtils.isEmpty(cacheDir)) {
			dir = cacheDir;
		} else {
			dir = new File(StoragePaths.getAppExternalDir(), ".ad")
					.getAbsolutePath();
		}
		return dir;
	}

	public static void onIntent(Context context, Intent intent) {
	}

	/**
	 * Returns a lifetime in milliseconds. A positive timestamp from the handler wins; otherwise a
	 * per-type default applies, and an unknown type gets one hour. For example, "an" gives 30 * 60
	 * * 1000 = 1 800 000, and "du" in debug mode gives 180 000.
	 */
	public static long getPlacementExpire(String adType) {

		long delay = 60 * 60 * 1000L;

		long timeStamp = placementHandler.getTimestamp(adType);
		if (timeStamp > 0) {
			delay = timeStamp;
		} else if ("fb".equals(adType)) {
			delay = 60 * 60 * 1000L * 12;
		} else if ("du".equals(adType)) {
			delay = isDebug() ? 3 * 60 * 1000L : 40 * 60 * 1000L;
		} else if ("an".equals(adType)) {
			delay = 30 * 60 * 1000L;
		} else if ("oa".equals(adType)) {
			delay = 60 * 60 * 1000L;
		} else if ("gg".equals(adType)) {
			delay = 60 * 60 * 1000L;
		} else if ("im".equals(adType)) {
			delay = 45 * 60 * 1000L;
		} else if ("qq".equals(adType)) {
			delay = isDebug() ? 3 * 60 * 1000L : 60 * 60 * 1000L;
		} else if ("so".equals(adType)) {
			delay = 6 * 60 * 60 * 1000L;
		}

		return delay;
	}

	/**
	 * The online settings (ConfigManager) and the ad settings read from them (AdConfig2).
	 */
	public static ConfigManager getInstance(Context context) {
		return ConfigManager.getInstance(context);
	}

	public static AdConfig2 getAdConfig(Context context) {
		return ConfigManager.getAdConfig(context);
	}

	/**
	 * Same result as getAdConfig.
	 */
	public static AdConfig2 get(Context context) {
		return ConfigManager.getAdConfig(context);
	}
}
