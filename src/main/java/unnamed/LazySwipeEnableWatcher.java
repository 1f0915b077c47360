package unnamed;

import com.norbelor.launcher.features.quickaccess.Popup;

// Polls (up to 60 times, every 500 ms) until lazy swipe is enabled while the popup is showing,
// then notifies the handler.
class LazySwipeEnableWatcher extends Thread {
    final QuickAccessLoader loader;

    LazySwipeEnableWatcher(QuickAccessLoader loader) {
        super();
        this.loader = loader;
    }

    public void run() {
        // Stops after 60 tries (about 30 s), or as soon as the popup closes. The handler is
        // notified in every case.
        for (int i = 0; i < 60 && !loader.isLazySwipeEnabled(); i++) {
            if (!Popup.isShowing()) {
                break;
            } else {
                loader.ensureEnabled();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }

        }

        if (loader.handler != null) {
            loader.handler.sendEmptyMessage(0);
        }
        // Cleared last, so a new watcher cannot start before this one has notified the handler.
        loader.loading = false;
    }
}
