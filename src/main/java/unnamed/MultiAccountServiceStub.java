/*
 * Server-side binder base class. Subclasses implement the four service methods, and onTransact
 * decodes each incoming Parcel, calls the matching method and writes the result. asInterface is
 * the entry point for callers that hold an IBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MultiAccountServiceStub extends Binder
  implements IMultiAccountService
{
  public static IMultiAccountService asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    // Returns the local object directly when the binder lives in the same process; otherwise calls
    // go through a proxy that marshals them.
    IInterface iin = obj.queryLocalInterface("com.norbelor.multiaccount.IMultiAccountService");
    if ((iin != null) && ((iin instanceof IMultiAccountService)))
      return (IMultiAccountService)iin;
    return new MultiAccountServiceProxy(obj);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    // Unknown codes fall through to the default Binder handling.
    default:
      return super.onTransact(code, data, reply, flags);
    // Answered with the descriptor.
    case IBinder.INTERFACE_TRANSACTION:
      reply.writeString("com.norbelor.multiaccount.IMultiAccountService");
      return true;
    case 1:
      data.enforceInterface("com.norbelor.multiaccount.IMultiAccountService");
      int _result = getVersion();
      // The no-exception marker must come before the result, because the proxy calls readException
      // before reading the result.
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    case 2:
      data.enforceInterface("com.norbelor.multiaccount.IMultiAccountService");
      List _result1 = getAccountList();
      reply.writeNoException();
      reply.writeStringList(_result1);
      return true;
    case 3:
      data.enforceInterface("com.norbelor.multiaccount.IMultiAccountService");
      String packageName = data.readString();
      boolean _result2 = hasAccount(packageName);
      reply.writeNoException();
      reply.writeInt(_result2 ? 1 : 0);
      return true;
    case 4:
      data.enforceInterface("com.norbelor.multiaccount.IMultiAccountService");

      int api = data.readInt();
      Bundle account = null;
      // Matches the proxy's presence flag: 0 means a null Bundle was sent.
      if (data.readInt() != 0) {
        account = Bundle.CREATOR.createFromParcel(data);
      }

      boolean _result3 = handleCommand(api, account);
      reply.writeNoException();
      reply.writeInt(_result3 ? 1 : 0);
      return true;
    }
  }
}
