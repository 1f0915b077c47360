/*
 * Holds 3D-theme preference values; defaults apply while the config is disabled.
 */
package unnamed;

class Theme3dConfig {
    boolean enabled = false;
    boolean fontSupported = true;
    boolean wallpaperSupported = true;
    int versionCode = -1;
    String fontNoSupportMsg = null;
    String wallpaperNoSupportMsg = null;
}
