package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

import java.util.List;

public abstract class AppListStub extends Binder implements IAppLockService {
    private static final String DESCRIPTOR = "com.norbelor.launcher.features.privacyace.service.AppListProxy";

    public static IAppLockService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof IAppLockService)) {
            return new AppListRemoteProxy(obj);
        }
        return (IAppLockService) iin;
    }

    public AppListStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Codes 1 to 39 follow IAppLockService's methods in declaration order; AppListRemoteProxy sends
     * the same codes.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getScanInterval();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                scanWhitelistUsage();
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                recordUsage(_arg0);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                clearUsage(_arg0);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getUsageCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                clearAllUsage();
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = isLocked(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _result = isLockedActivity(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _result = isLockedComponent(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                lockApp(_arg0);
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                unlockApp(_arg0);
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = isRecentlyUsed(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = hasRecentUsage(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                refreshApps();
                reply.writeNoException();
                return true;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                List<AppInfo> _result = getLaunchableApps();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                List<AppInfo> _result = getLockedApps();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                AppInfo _result = findAppByName(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getLockedCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 19: {
                data.enforceInterface(DESCRIPTOR);
                AppObserver _arg0 = AppObserverStub.asInterface(data.readStrongBinder());
                addListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case 20: {
                data.enforceInterface(DESCRIPTOR);
                AppObserver _arg0 = AppObserverStub.asInterface(data.readStrongBinder());
                removeListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getSelectedIndex();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                reset();
                reply.writeNoException();
                return true;
            }
            case 23: {
                data.enforceInterface(DESCRIPTOR);
                long _result = getLockStartTime();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 24: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = isUnlocked();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 25: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt() != 0;
                setSelectionMade(_arg0);
                reply.writeNoException();
                return true;
            }
            case 26: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = isSelectionMade();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 27: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt() != 0;
                setUnlocked(_arg0);
                reply.writeNoException();
                return true;
            }
            case 28: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getSelectedIndexValue();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 29: {
                data.enforceInterface(DESCRIPTOR);
                addRecord();
                reply.writeNoException();
                return true;
            }
            case 30: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                setLockStartTime(_arg0);
                reply.writeNoException();
                return true;
            }
            case 31: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt() != 0;
                setUnlockActive(_arg0);
                reply.writeNoException();
                return true;
            }
            case 32: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                setSelectedIndex(_arg0);
                reply.writeNoException();
                return true;
            }
            case 33: {
                data.enforceInterface(DESCRIPTOR);
                clearRecords();
                reply.writeNoException();
                return true;
            }
            case 34: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = isPrompted();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 35: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt() != 0;
                setPrompted(_arg0);
                reply.writeNoException();
                return true;
            }
            case 36: {
                data.enforceInterface(DESCRIPTOR);
                long _result = getLastPromptTime();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 37: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                setLastPromptTime(_arg0);
                reply.writeNoException();
                return true;
            }
            case 38: {
                data.enforceInterface(DESCRIPTOR);
                String _result = getSelectedName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 39: {
                data.enforceInterface(DESCRIPTOR);
                String _result = getSource();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
