/*
 * Binder interface for an observer told when an app opens or closes, and asked for a name and a
 * status; each call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

public interface AppObserver extends IInterface {
    void onAppOpened(AppInfo appInfo) throws RemoteException;

    void onAppClosed(AppInfo appInfo) throws RemoteException;

    String getName() throws RemoteException;

    int getStatus() throws RemoteException;
}
