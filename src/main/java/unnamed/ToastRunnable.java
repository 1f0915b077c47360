/*
 * Shows one of two toast messages, chosen by whether the delete succeeded;
 * ShareHintPanel.showResultToast posts it to the handler.
 */
package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ToastRunnable implements Runnable {
    final ShareHintPanel owner;
    final boolean success;

    ToastRunnable(ShareHintPanel shareHintPanel, boolean flag) {
        owner = shareHintPanel;
        success = flag;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.activity,
                success ? R.string.kf : R.string.ke);
    }
}
