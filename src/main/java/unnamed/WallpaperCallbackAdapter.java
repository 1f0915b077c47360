/*
 * Implements the wallpaper manager callback binder stub with empty bodies, so every notification
 * it receives does nothing.
 */
package unnamed;

import android.app.IWallpaperManagerCallback;

public class WallpaperCallbackAdapter extends IWallpaperManagerCallback.Stub {
    @Override
    public void onWallpaperChanged() {
    }

    @Override
    public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int which, int userId) {
    }

    public void onLockWallpaperChanged() {
    }

    public void onKeyguardWallpaperChanged() {
    }

    public void onBlurWallpaperChanged() {
    }

    public void onLauncherMenuWallpaperChanged() {
    }

    public void onLockscreenChanged() {
    }

    public void onWallpaperChangedByLockScreen() {
    }
}
