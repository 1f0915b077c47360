/*
 * Retry handler set by showErrorView: if the loading view still shows the message showErrorView
 * set, the activity's error action runs; otherwise the panel loads again.
 */
package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class RetryAction implements RetryListener {
    final ShareHintPanel owner;

    RetryAction(ShareHintPanel shareHintPanel) {
        owner = shareHintPanel;
    }

    @Override
    public void onRetry() {
        if (owner.loadingView.getErrorMsg().equals(owner.activity
                .getString(R.string.yd))) {
            owner.activity.handleErrorAction();
        } else {
            owner.lazyLoad();
        }
    }
}
