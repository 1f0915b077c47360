/*
 * Looks up a theme by package name and applies it to the launcher. When nothing valid is found,
 * the lookup retries among downloaded themes with the zip_ prefix added or removed.
 * applyThemeInternal then checks readiness, download and licence, and sends 111 or 101 to the
 * caller's handler when it stops. A licence result reaches ThemeApplyHandler, which turns 108 into
 * a background apply, while themes that need no licence go straight to doApplyThemeFull. That
 * method rebuilds the theme files and icon settings, broadcasts the change, posts 100 and may
 * restart the launcher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norbelor.launcher.component.themes.theme.model.local.DownloadedApkTheme;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedZipTheme;
import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.File;

public class ThemeApplier extends ThemeApplierBase {

	/**
	 * Applies synchronously, with no readiness, download or licence check and no handler; returns
	 * true whenever a theme was found, whatever the apply itself did.
	 */
	public static boolean applyThemeByPackage(Context context, String packageName) {
		long now = System.currentTimeMillis();
		Theme theme = Theme.find(context, packageName);
		if (theme == null || !theme.isValid()) {
			// Example: a missing or invalid abc is retried as zip_abc, and zip_abc as abc.
			theme = DownloadedTheme.findDownloaded(context, packageName.startsWith("zip_") ? packageName.substring("zip_".length()) : "zip_" + packageName);
		}
		boolean success = false;
		if (theme != null) {
			applyThemeNow(context, theme, null, now, false, null);
			success = true;
		}
		return success;
	}

	/**
	 * Runs applyThemeWithDefaults on a new thread, so skipWallpaper and fullRestart both end up
	 * true.
	 */
	public static void applyThemeAsync(final Context context, final String packageName, final Handler handler, final boolean showToast, final boolean withWallpaper) {
		new ThemeApplyThread(context, packageName, handler, showToast, withWallpaper).start();
	}

	public static void applyThemeWithDefaults(Context context, String packageName, Handler handler, boolean showToast, boolean withWallpaper) {
		applyThemeWithFlags(context, packageName, handler, showToast, withWallpaper, true);
	}

	/**
	 * fullRestart is always true from here; only direct callers of applyThemeInternal can pass
	 * false and get the restart call with the extra 26 argument.
	 */
	public static void applyThemeWithFlags(Context context, String packageName, Handler handler, boolean showToast, boolean withWallpaper, boolean skipWallpaper) {
		applyThemeInternal(context, packageName, handler, showToast, withWallpaper, skipWallpaper, true);
	}

	public static void applyThemeInternal(Context context, String packageName, Handler handler, boolean showToast, boolean withWallpaper, boolean skipWallpaper, boolean fullRestart) {
		long now = System.currentTimeMillis();
		Theme theme = Theme.find(context, packageName);
		if (theme == null || !theme.isValid()) {
			theme = DownloadedTheme.findDownloaded(context, packageName.startsWith("zip_") ? packageName.substring("zip_".length()) : "zip_" + packageName);
		}
		// Not found or not ready: the caller gets 111 and nothing is changed.
		if (theme == null || !theme.isReady()) {
			if (handler != null) {
				handler.sendEmptyMessage(111);
			}
			return;
		}
		// A theme that is found but not downloaded shows the warning dialog on the main thread
		// through ThemeMessageHandler, and reports 101.
		if (!theme.isDownloaded()) {
			new ThemeMessageHandler(Looper.getMainLooper(), context).sendEmptyMessage(0);
			if (handler != null) {
				handler.sendEmptyMessage(101);
			}
			return;
		}
		// The licence path ignores skipWallpaper and fullRestart: a 108 reply leads to
		// applyThemeNow, which uses the theme's own wallpaper and a full restart.
		if (!theme.needsLicence()) {
			applyResolvedTheme(context, theme, handler, now, showToast, null, skipWallpaper, fullRestart);
		} else {
			checkLicence(context, theme, new ThemeApplyHandler(Looper.getMainLooper(), context, theme, handler, now, showToast));
		}
	}

	static void applyThemeInBackground(Context context, Theme theme, Handler handler, long now, boolean showToast) {
		new Thread(new ThemeApplyTask(context, theme, handler, now, showToast)).start();
	}

	private static void applyResolvedTheme(Context context, Theme theme, Handler handler, long now, boolean showToast, Long statId, boolean skipWallpaper, boolean fullRestart) {
		// With skipWallpaper set, no helper is passed and doApplyThemeFull falls back to the
		// theme's own wallpaper; otherwise a helper built from the stored wallpaper path is used
		// instead.
		if (skipWallpaper) {
			doApplyThemeFull(context, theme, handler, now, showToast, statId, null, fullRestart);
		} else {
			doApplyThemeFull(context, theme, handler, now, showToast, statId, WallpaperHelper.create(context, WallpaperHelper.getWallpaperPath(context)), fullRestart);
		}
	}

	/**
	 * Passes no wallpaper and a full restart; the boolean result of the apply is dropped.
	 */
	static void applyThemeNow(Context context, Theme theme, Handler handler, long now, boolean showToast, Long statId) {
		doApplyTheme(context, theme, handler, now, showToast, statId, null);
	}

	private static boolean doApplyTheme(Context context, Theme theme, Handler handler, long now, boolean showToast, Long statId, WallpaperHelper wallpaper) {
		return doApplyThemeFull(context, theme, handler, now, showToast, statId, wallpaper, true);
	}

	private static boolean doApplyThemeFull(Context context, Theme theme, Handler handler, long now, boolean showToast, Long statId, WallpaperHelper wallpaper, boolean fullRestart) {
		// A collection request and a wipe of Theme.themeDir come before anything else; a failed
		// delete is ignored and the apply goes on.
		System.gc();
		try {
			FileUtils2.deleteRecursively(new File(Theme.themeDir));
		} catch (Throwable e) {
		}

		// A theme that is not applicable only reports 101 and returns false.
		if (!theme.isApplicable()) {
			if (handler != null) {
				handler.sendEmptyMessage(101);
			}
			return false;
		} else {
			if (!theme.hasIconPack()) {
				IconThemeHelper.resetVendorLib(context);
			}

			CacheCleaner.clean();

			boolean isPlugin = PluginTheme.isPlugin(Theme.getCurrentPackage(context));
			boolean isNewPlugin = PluginTheme.isPlugin(theme.getPackageName());
			// Read before Theme.prepare, so isPlugin refers to the theme being replaced. A restart
			// is forced when either theme is a plugin, unless the first-start preference is still
			// at its default of true.
			boolean needRestart = (isPlugin || isNewPlugin) && !PreferenceHelper.getBoolean3(context, "pref_first_start_flag", true);

			if (isNewPlugin) {
				int version = Theme3dHelper.getVersionCode(context);
				// Plugin settings are cleared when the theme's version differs from the one
				// Theme3dHelper reports.
				if (theme.getVersion() != version) {
					Theme3dHelper.clearPrefs(context);
				}
			}

			Theme.prepare(theme, context);

			// Without a passed helper the theme's own wallpaper is used, which may be null and
			// then skips the block below.
			if (wallpaper == null) {
				wallpaper = theme.getWallpaper();
			}

			if (wallpaper != null) {
				wallpaper.refresh();
				// the current package is read again, as preparing the theme may have changed it
				if (!PluginTheme.isPlugin(Theme.getCurrentPackage(context)) && !Theme.isActive(context, theme.getPackageName())) {
					// A null path is applied when the now-current theme is no plugin and the new
					// theme is not active; otherwise only a new plugin gets the helper's path, and
					// in any other case nothing is applied.
					WallpaperHelper.apply(null, context);
				} else if (isNewPlugin) {
					WallpaperHelper.apply(wallpaper.getPath(), context);
				}
			}

			// Themes with their own icon background clear the stored value; all others store the
			// default-icon_bg_none name.
			if (theme.hasCustomIconBg()) {
				IconBackgroundStore.setBackground(null, context);
			} else {
				IconBackgroundStore.setBackground("default-icon_bg_none", context);
			}

			// The size is converted from dp to pixels; a size of 0 or less keeps the current
			// setting.
			if (theme.getIconTextSize() > 0) {
				IconSizeHelper.setIconTextSize(context, ThemeResources.dipToPixels(context, theme.getIconTextSize()));
			}

			// A colour of 0 falls back to the helper's default text colour.
			if (theme.getIconTextColor() != 0) {
				IconSizeHelper.setIconTextColor(context, theme.getIconTextColor());
			} else {
				IconSizeHelper.setIconTextColor(context, IconSizeHelper.getDefaultTextColor());
			}

			if (theme.getCustomIconSize() > 0) {
				// Scales the icon size from the theme's base density to the screen's, rounding to
				// nearest, with a base of 0 taken as 320. Example: 96 at base 320 on a 480 dpi
				// screen gives 96*480/320+0.5, cut to 144.
				float base = theme.getBaseDensity();
				if (base == 0) {
					base = 320f;
				}
				int newSize = (int) (theme.getCustomIconSize() * context.getResources().getDisplayMetrics().densityDpi / base + 0.5f);
				IconSizeHelper.setCustomIconSize(context, newSize);
			}

			WqThemeHelper.applyWqTheme(context);
			WqThemeHelper.applyWqWallpaper(context);

			// The broadcast and the 100 message go out before the other theme files are removed
			// and before any restart.
			Intent intent = new Intent("action_theme_apply");
			context.sendBroadcast(intent);
			if (handler != null) {
				handler.sendEmptyMessage(100);
			}
			deleteUnusedThemeFiles(context, theme.getPackageName());
			boolean result = false;
			// A restart happens when a toast is asked for or needRestart holds; needRestart also
			// clears the icon cache and wins over fullRestart. The result is true only when a
			// restart was started.
			if (showToast || needRestart) {
				if (needRestart) {
					IconCacheManager.getInstance(context).clear();
					LauncherUtils.startLauncher(context, true);
				} else if (fullRestart) {
					LauncherUtils.startLauncherWithFlags(context, Integer.valueOf(4));
				} else {
					LauncherUtils.startLauncherWithFlags(context, Integer.valueOf(4), Integer.valueOf(26));
				}
				result = true;
			}
			return result;
		}
	}

	/**
	 * If the package is already the active theme, the whole themes root is removed; otherwise
	 * every entry except the one named after the package is deleted, e.g. a, b and c with b
	 * applied leaves only b.
	 */
	private static void deleteUnusedThemeFiles(Context context, String packageName) {
		File dir = new File(Theme.themesRoot);
		if (Theme.isActive(context, packageName)) {
			try {
				FileUtils2.deleteRecursively(new File(Theme.themesRoot));
			} catch (Throwable e) {
			}
		} else {
			// listFiles gives null when the directory is missing or unreadable, which skips the
			// loop.
			File[] children = dir.listFiles();
			if (children != null) {
				for (File f : children) {
					if (!f.getName().equals(packageName)) {
						FileUtils2.deleteFile(f);
					}
				}
			}
		}
	}

	/**
	 * True when the package is installed as a downloaded theme or under its other name: zip_abc is
	 * checked as the APK theme abc, and abc as the zip theme zip_abc.
	 */
	public static boolean isThemeDownloaded(Context context, String packageName) {
		return DownloadedTheme.isInstalled(context, packageName) ? true : (packageName.startsWith("zip_") ? DownloadedApkTheme.isInstalled(context, packageName.substring("zip_".length())) : DownloadedZipTheme.isInstalled(context, "zip_" + packageName));
	}

	/**
	 * Each directory is cleared inside its own try, so a failure in one does not stop the others.
	 */
	public static void clearThemeCaches(Context context) {
		try {
			FileUtils2.clearDirectory(new File(AppPaths.themeCache));
		} catch (Exception e) {
		}
		try {
			FileUtils2.clearDirectory(new File(AppPaths.iconCache));
		} catch (Exception e) {
		}
		try {
			FileUtils2.clearDirectory(new File(AppPaths.tempCache));
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing without a handler. Non-plugin themes are granted at once. For a plugin theme
	 * its licence service is bound; if binding fails, the handler gets 104 and the theme's own
	 * activity is started instead.
	 */
	private static void checkLicence(Context context, Theme theme, Handler handler) {
		if (handler != null) {
			if (!theme.isPluginTheme()) {
				notifyLicenceGranted(context, handler);
			} else {
				String packageName = theme.getPackageName();
				Intent intent = new Intent("com.norbelor.launcher.theme.action.licence_check");
				intent.setPackage(packageName);
				intent.setClassName(packageName, "com.norbelor.launcher.theme.ic.ThemeLicenceCheckService");
				if (!context.bindService(intent, new LicenceServiceConnection(handler, context), Context.BIND_AUTO_CREATE)) {
					handler.sendEmptyMessage(104);
					intent = new Intent();
					intent.setPackage(packageName);
					intent.setClassName(packageName, "com.norbelor.launcher.theme.ic.ThemesActivity");
					LauncherUtils.startActivitySafely(context, intent);
				}
			}
		}
	}

	/**
	 * Appends this app's version code to a fixed referrer query, and returns null when the package
	 * info lookup throws.
	 */
	public static final String getReferrerParam(Context context) {
		String referrer = null;
		try {
			referrer = "referrer=aq_tranid%3DYOUR_TRANID%26pid%3Dha_hola_int%26c%3Dversion_"
					+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return referrer;
	}

	/**
	 * Same as getReferrerParam, but with a leading & for appending to an existing query and a
	 * different label before the version code.
	 */
	public static final String getDailyThemeReferrer(Context context) {
		String referrer = null;
		try {
			referrer = "&referrer=aq_tranid%3DYOUR_TRANID%26pid%3Dha_hola_int%26c%3DDailyTheme_Version_"
					+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return referrer;
	}

	/**
	 * Applies the theme that was current before the last apply again; false when there is none.
	 */
	public static boolean restorePrevious(Context context) {
		// Goes through applyThemeByPackage, so the restored theme gets no readiness or licence
		// check.
		String previous = PreferenceHelper.getString(context, Theme.PREF_PREVIOUS_THEME, null);
		return previous != null && applyThemeByPackage(context, previous);
	}
}
