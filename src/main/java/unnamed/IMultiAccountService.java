/*
 * Binder interface for a multi-account service: a version query, a per-package account check, the
 * account list, and a generic command carrying an int code and a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMultiAccountService extends IInterface
{
  public abstract int getVersion()
    throws RemoteException;

  public abstract boolean hasAccount(String packageName)
    throws RemoteException;

  public abstract List<String> getAccountList()
    throws RemoteException;

  public abstract boolean handleCommand(int api, Bundle params)
    throws RemoteException;
}
