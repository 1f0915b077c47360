/*
 * Plain holder for one loaded plugin's package info, class loader, resources, assets and resolved
 * package name.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class PluginPackage {
    public PackageInfo packageInfo;
    public ClassLoader classLoader;
    public Resources resources;
    public AssetManager assets;
    public String packageName;
}
