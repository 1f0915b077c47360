/*
 * Binds to a theme's licence check service and reports the outcome through the given handler. On
 * connection it hands the service a LicenceCallback, which shares a one-element done flag with
 * this connection. If the call throws before the callback has answered, the connection posts 101
 * itself and unbinds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

final class LicenceServiceConnection implements ServiceConnection {
    final Context context;
    final Handler handler;

    LicenceServiceConnection(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        boolean[] done = new boolean[1];
        try {
            ResultCallback.Stub callback = new LicenceCallback(this, done, this);
            ILicenceCheckService.Stub.asInterface(service).checkLicence(callback);
        } catch (Exception e) {
            if (!done[0]) {
                this.handler.sendEmptyMessage(101);
                try {
                    this.context.unbindService(this);
                    return;
                } catch (Exception e1) {
                    return;
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
