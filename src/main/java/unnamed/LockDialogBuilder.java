/*
 * Assembles a LockDialog from launch details. create links a new LockContainer, an AppLockPage and
 * the dialog to each other, fills the container with the page's view and gives the dialog its own
 * layout; show creates the dialog and shows it.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.widget.MainRelativeLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockDialogBuilder {

    Launcher launcher;
    Intent intent;
    String pathInfo;
    AppShortcutItem shortcut;

    public LockDialogBuilder(Launcher launcher) {
        this.launcher = launcher;
    }

    LockDialog create() {
        LockDialog dialog = new LockDialog(launcher);

        LockContainer lockContainer = new LockContainer(launcher, dialog);
        AppLockPage page = new AppLockPage(lockContainer);
        // With no path info set, the package of the intent's component is used, so setLaunchInfo
        // must then supply an intent with an explicit component.
        lockContainer.setPathInfo(pathInfo != null ? pathInfo : intent.getComponent().getPackageName());
        lockContainer.setLaunchInfo(intent, shortcut);
        lockContainer.setPage(page);
        dialog.lockContainer = lockContainer;

        final MainRelativeLayout contentView = (MainRelativeLayout) LayoutInflater.from(launcher).inflate(R.layout.l, null);
        lockContainer.addView(page.createView(contentView));
        // The container is not placed into this layout here; LockDialog.show adds it later.
        final View dialogView = LayoutInflater.from(launcher).inflate(R.layout.k, null);
        dialog.setContentView(dialogView);

        return dialog;
    }

    LockDialog show() {
        LockDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public LockDialogBuilder setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
        return this;
    }

    public LockDialogBuilder setLaunchInfo(Intent intent, AppShortcutItem shortcut) {
        this.intent = intent;
        this.shortcut = shortcut;
        return this;
    }
}
