/*
 * Server-side base for AppObserver: a Binder whose onTransact decodes incoming transactions and
 * calls the abstract observer methods on itself. asInterface gives callers either a local
 * AppObserver found under the descriptor or an AppObserverProxy that marshals calls over Binder.
 * The descriptor and the four transaction codes are shared with the proxy, and both sides must
 * agree on them and on the argument layout.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

public abstract class AppObserverStub extends Binder implements
        AppObserver {
    static final String DESCRIPTOR = "com.norbelor.launcher.features.privacyace.service.Observer";

    static final int TRANSACTION_onAppOpened = 1;

    static final int TRANSACTION_onAppClosed = 2;

    static final int TRANSACTION_getName = 3;

    static final int TRANSACTION_getStatus = 4;

    /**
     * Cast an IBinder object into an AppObserver interface,
     * generating a proxy if needed.
     */
    public static AppObserver asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A local interface is returned only if one was attached under this descriptor in this
        // process; any other binder is wrapped in a proxy.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof AppObserver))) {
            return ((AppObserver) iin);
        }
        return new AppObserverProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // INTERFACE_TRANSACTION is Binder's query for the descriptor, answered so callers can
            // check which interface this binder serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onAppOpened: {
                // enforceInterface checks the token the proxy wrote and throws if it names a
                // different descriptor.
                data.enforceInterface(DESCRIPTOR);
                AppInfo appInfo;
                if ((0 != data.readInt())) {
                    appInfo = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    appInfo = null;
                }
                this.onAppOpened(appInfo);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onAppClosed: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo appInfo;
                if ((0 != data.readInt())) {
                    appInfo = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    appInfo = null;
                }
                this.onAppClosed(appInfo);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getName: {
                data.enforceInterface(DESCRIPTOR);
                String result = this.getName();
                // The no-exception marker goes before the result, the order in which the proxy
                // reads them back.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
