/*
 * Thread that resolves and applies a theme by name through applyThemeWithDefaults, passing
 * triggerBgJob as showToast and forceApply as withWallpaper, with skipWallpaper set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ThemeApplyThread extends Thread {
    final Context context;
    final boolean forceApply;
    final Handler handler;
    final String themeName;
    final boolean triggerBgJob;

    ThemeApplyThread(Context context, String str, Handler handler, boolean z, boolean z2) {
        this.context = context;
        this.themeName = str;
        this.handler = handler;
        this.triggerBgJob = z;
        this.forceApply = z2;
    }

    @Override
    public void run() {
        ThemeApplier.applyThemeWithDefaults(this.context, this.themeName, this.handler, this.triggerBgJob, this.forceApply);
    }
}
