/*
 * Posted after a successful delete: drops all slot caches, refreshes the list and shows the error
 * view when no rows remain.
 */
package unnamed;

class RefreshRunnable implements Runnable {
    final ShareCallback parent;

    RefreshRunnable(ShareCallback shareCallback) {
        parent = shareCallback;
    }

    @Override
    public void run() {
        parent.owner.adapter.cancelSlots();
        parent.owner.adapter.notifyDataSetChanged();

        if (parent.owner.adapter.getCount() == 0) {
            parent.owner.showErrorView();
        }
    }
}
