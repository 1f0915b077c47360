/*
 * Receives the licence service's answer and posts 108 to the owning connection's handler on
 * success, 101 otherwise. It then sets the shared done flag, so the connection's error path does
 * not post again, and unbinds the service.
 */
package unnamed;

import android.content.ServiceConnection;

class LicenceCallback extends ResultCallback.Stub {
    final ServiceConnection cn;
    final boolean[] done;
    final LicenceServiceConnection owner;

    LicenceCallback(LicenceServiceConnection licenceServiceConnection, boolean[] zArr, ServiceConnection serviceConnection) {
        this.owner = licenceServiceConnection;
        this.done = zArr;
        this.cn = serviceConnection;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            this.owner.handler.sendEmptyMessage(108);
        } else {
            this.owner.handler.sendEmptyMessage(101);
        }
        this.done[0] = true;
        this.owner.context.unbindService(this.cn);
    }
}
