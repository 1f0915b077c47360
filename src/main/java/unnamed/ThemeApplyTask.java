/*
 * Runnable that applies an already resolved theme by calling applyThemeNow on whatever thread runs
 * it, passing triggerBgJob as showToast, with no wallpaper helper and no stat id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

final class ThemeApplyTask implements Runnable {
    final Context context;
    final Handler handler;
    final long startTime;
    final boolean triggerBgJob;
    final Theme theme;

    ThemeApplyTask(Context context, Theme theme, Handler handler, long j, boolean z) {
        this.context = context;
        this.theme = theme;
        this.handler = handler;
        this.startTime = j;
        this.triggerBgJob = z;
    }

    @Override
    public void run() {
        ThemeApplier.applyThemeNow(this.context, this.theme, this.handler, this.startTime, this.triggerBgJob, null);
    }
}
