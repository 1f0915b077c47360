package unnamed;

import android.app.IWallpaperManagerCallback;

public class WallpaperCallbackAdapter extends IWallpaperManagerCallback.Stub {
    @Override
    public void onWallpaperChanged() {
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
