/*
 * Runs after the positive button of LauncherDelayedClickListener: creates a widget item from an
 * integer resource and adds it to the launcher, skipping the add when creation returns null.
 */
package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class LauncherDelayedRunnable implements Runnable {
    final LauncherDelayedClickListener parent;

    LauncherDelayedRunnable(LauncherDelayedClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        LauncherWidgetItem widget = parent.launcher.createWidgetItem(parent.launcher.getResources().getInteger(R.integer.a2), 0, 1, 1, null);
        if (widget != null) {
            parent.launcher.addItem((LauncherItem) widget);
        }
    }
}
