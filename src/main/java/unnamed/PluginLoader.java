package unnamed;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads classes from a downloaded plugin file (a dex or apk), or null when it cannot.
 */
public class PluginLoader {
	public static ClassLoader createClassLoader(Context context, File file) {
		try {
			File optimized = context.getDir("plugin_dex", Context.MODE_PRIVATE);
			return new DexClassLoader(file.getAbsolutePath(), optimized.getAbsolutePath(), null,
					context.getClassLoader());
		} catch (Throwable t) {
			return null;
		}
	}
}
