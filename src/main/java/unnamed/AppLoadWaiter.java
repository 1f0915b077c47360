package unnamed;

import com.norbelor.launcher.App;

/**
 * Polls up to 60 times at 500 ms each (about 30 s), forcing a load whenever none is running. It
 * calls startLoading whether or not the controller became ready.
 */
class AppLoadWaiter extends Thread {
    final AppSelectActivity owner;

    /* package */AppLoadWaiter(AppSelectActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        final App app = (App)owner.getApplicationContext();
        for (int i = 0; i < 60 && !app.getController().ready; i++) {
            if (!app.getController().isLoading()) {
                app.getController().forceLoad(app);
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // continue
            }
        }

        // Called on this background thread, not the UI thread.
        owner.startLoading();
    }
}
