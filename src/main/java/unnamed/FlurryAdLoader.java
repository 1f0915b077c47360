/*
 * Lazily loads two ad adapter implementation classes from a downloaded plugin file and creates
 * instances through their no-argument constructors. Both factory methods go through
 * loadImplClasses, which locks on the shared config and looks for the cached file, requesting a
 * download when it is absent. It then builds a class loader for the file and caches both classes
 * in static fields. Any exception while loading the classes disables the loader for the rest of
 * the process.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.App;
import com.dormetix.ad.flurry.nativead.FlurryAdNativeAdapter;
import com.dormetix.ad.flurry.nativead.FlurryAgentAdapter;

import java.io.File;

public class FlurryAdLoader {

	private static Class<?> nativeAdImplClass = null;
	private static Class<?> agentImplClass = null;
	private static boolean enabled = true;
	private static FlurryConfig flurryConfig = new FlurryConfig();

	/**
	 * Returns null while the file is missing; only the main process requests the download, and
	 * other processes just get null.
	 */
	private static File getCachedFile(Context context) {
		try {
			File file = flurryConfig.getFile(context);
			if (!file.exists()) {
				if (App.getInstance().isMainProcess(context)) {
					DownloadScheduler.startDownload(context, flurryConfig, null, 0);
				}
			} else {
				return file;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static FlurryAdNativeAdapter createNativeAdapter(Context context) {
		if (!enabled)
			return null;
		if (!loadImplClasses(context))
			return null;

		if (nativeAdImplClass != null)
			try {
				return (FlurryAdNativeAdapter) nativeAdImplClass.getConstructor().newInstance();
			} catch (Throwable t) {
			}
		return null;
	}

	public static FlurryAgentAdapter createAgentAdapter(Context context) {
		if (!enabled)
			return null;
		if (!loadImplClasses(context))
			return null;

		if (agentImplClass != null)
			try {
				return (FlurryAgentAdapter) agentImplClass.getConstructor().newInstance();
			} catch (Throwable t) {
			}
		return null;
	}

	static private boolean loadImplClasses(Context context) {
		synchronized (flurryConfig) {
			// All file and class-loader work is skipped once both classes are cached; a missing
			// file returns false without disabling, so a later call tries again.
			if (nativeAdImplClass == null || agentImplClass == null) {
				try {
					File file = getCachedFile(context);
					if (file == null || !file.exists())
						return false;

					ClassLoader cl = PluginLoader.createClassLoader(context, file);
					if (cl == null)
						return false;

					nativeAdImplClass = cl.loadClass("com.dormetix.ad.flurry.nativead.impl.FlurryAdNativeAdapterImpl");
					agentImplClass = cl.loadClass("com.dormetix.ad.flurry.nativead.impl.FlurryAgentAdapterImpl");
				} catch (Exception e) {
					setEnabled(false);
					return false;
				}
			}
			return true;
		}
	}

	private static void setEnabled(boolean enabled) {
		FlurryAdLoader.enabled = enabled;
	}
}
