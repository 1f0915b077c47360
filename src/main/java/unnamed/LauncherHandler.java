/*
 * ContextHandler on a given looper whose context is the Launcher; PrivacyAppGuard uses it to post
 * ResumeServiceTask onto the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.norbelor.launcher.Launcher;

final class LauncherHandler extends ContextHandler {
    final Launcher launcher;

    LauncherHandler(Looper looper, Launcher launcher) {
        super(looper);
        this.launcher = launcher;
    }

    @Override
    protected Context getContext() {
        return this.launcher;
    }
}
