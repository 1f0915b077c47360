/*
 * Client-side binder proxy. Each call packs its arguments into a Parcel, sends it through the
 * remote IBinder under a fixed transaction code, and unpacks the reply. Codes 1 to 4 and the
 * interface token must match what the stub reads in onTransact, or calls fail or reach the wrong
 * method.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class MultiAccountServiceProxy
  implements IMultiAccountService
{
  private IBinder remote;

  MultiAccountServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder() {
    return this.remote;
  }

  public int getVersion() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.norbelor.multiaccount.IMultiAccountService");
      this.remote.transact(1, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply, before a result is read.
      reply.readException();
      return reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public List<String> getAccountList() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.norbelor.multiaccount.IMultiAccountService");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      List packageList = reply.createStringArrayList();
      return packageList;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean hasAccount(String packageName) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.norbelor.multiaccount.IMultiAccountService");
      data.writeString(packageName);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      // The remote side writes booleans as 1 or 0.
      boolean bool = reply.readInt() != 0;
      return bool;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean handleCommand(int api, Bundle params) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.norbelor.multiaccount.IMultiAccountService");
      data.writeInt(api);
      // A 1 or 0 flag tells the receiver whether a Bundle follows; the stub reads this flag before
      // deciding to unparcel one.
      if (params != null) {
        data.writeInt(1);
        params.writeToParcel(data, 0);
      } else {
		data.writeInt(0);
      }
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }
}
