/*
 * Client-side AppObserver that turns each call into a Binder transaction on the wrapped IBinder.
 * Each method obtains a data and a reply Parcel and writes the interface token from
 * AppObserverStub, then any argument. It transacts with the matching code, rethrows any exception
 * the remote side wrote, and reads any return value. Both parcels are recycled in finally. The
 * layout must match what AppObserverStub.onTransact reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

class AppObserverProxy implements AppObserver {
    private IBinder remote;

    AppObserverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onAppOpened(AppInfo appInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(AppObserverStub.DESCRIPTOR);
            // A leading int flags whether an AppInfo follows: 1 and then its parcel form, or 0 for
            // null, matching the stub's non-zero check.
            if ((appInfo != null)) {
                data.writeInt(1);
                appInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(AppObserverStub.TRANSACTION_onAppOpened, data,
                    reply, 0);
            reply.readException();
        } finally {
            // Recycling in finally returns the pooled parcels even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onAppClosed(AppInfo appInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(AppObserverStub.DESCRIPTOR);
            if ((appInfo != null)) {
                data.writeInt(1);
                appInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(AppObserverStub.TRANSACTION_onAppClosed, data,
                    reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken(AppObserverStub.DESCRIPTOR);
            remote.transact(AppObserverStub.TRANSACTION_getName, data, reply, 0);
            // readException must come before readString, since the stub writes the no-exception
            // marker ahead of the result.
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(AppObserverStub.DESCRIPTOR);
            remote.transact(AppObserverStub.TRANSACTION_getStatus, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
