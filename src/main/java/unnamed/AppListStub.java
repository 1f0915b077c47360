/*
 * Receives binder calls for IAppLockService and turns each one into a call on an abstract method
 * that a subclass implements. asInterface gives callers an IAppLockService for an IBinder: the
 * object itself when it lives in this process, or else an AppListRemoteProxy wrapping the binder.
 * On the receiving side, onTransact picks the method by transaction code and checks the interface
 * token. It then reads the arguments from the data parcel in a fixed order, calls the method, and
 * writes a no-exception marker followed by any result to the reply. Callers must send the same
 * code numbers and write arguments in exactly the order and format each case reads.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

import java.util.List;

/**
 * Subclasses supply the behaviour of every interface method, while this class adds only the binder
 * plumbing that routes remote calls to them.
 */
public abstract class AppListStub extends Binder implements IAppLockService {
    /**
     * Interface token shared by attachInterface, queryLocalInterface, enforceInterface and the
     * INTERFACE_TRANSACTION reply. Changing it breaks local lookup and fails the token check for
     * any caller still sending the old value.
     */
    private static final String DESCRIPTOR = "com.norbelor.launcher.features.privacyace.service.AppListProxy";

    public static IAppLockService asInterface(IBinder obj) {
        // A null binder gives a null interface rather than a proxy around nothing.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // A null local interface means the object behind the binder was not registered under this
        // descriptor in this process, so calls must be marshalled through the proxy. The
        // instanceof check keeps a local object of another type from being cast.
        if (iin == null || !(iin instanceof IAppLockService)) {
            return new AppListRemoteProxy(obj);
        }
        return (IAppLockService) iin;
    }

    public AppListStub() {
        // Registers this object under DESCRIPTOR so that queryLocalInterface returns the object
        // itself, which lets asInterface skip the proxy within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        // Returning this lets the object be written into a parcel as its own binder.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // _arg0 starts at 0 on every transaction and is written back for boolean results. A false
        // result therefore goes out as 0, and true as 1 once a case sets it. Each case returns, so
        // no value carries over between cases.
        int _arg0 = 0;
        String _arg02;
        boolean _result;
        List<AppInfo> _result2;
        AppInfo _arg03;
        String _result4;
        switch (code) {
            // Answers the interface query with the descriptor and, unlike the other cases, does no
            // token check, so any caller can learn which interface this binder serves.
            case INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                // enforceInterface reads the token the caller wrote first and throws if it is not
                // DESCRIPTOR, so it must run before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                recordUsage(data.readString());
                // The reading side expects this marker at the start of every reply, even for void
                // methods, so it must come before any return value.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                clearUsage(data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a strong binder and is turned into an observer interface
                // by AppObserverStub.asInterface, so a listener from this process is passed as
                // itself rather than as a proxy.
                addListener(AppObserverStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                _arg0 = getLockedCount();
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                refreshApps();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                removeListener(AppObserverStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                _result2 = getLockedApps();
                reply.writeNoException();
                // writeTypedList writes the element count and then each AppInfo, or -1 for a null
                // list, and the reader must use the matching typed-list read.
                reply.writeTypedList(_result2);
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                AppInfo _result3 = findAppByName(data.readString());
                reply.writeNoException();
                // A nullable AppInfo result is preceded by a presence flag: 1 followed by the
                // object, or just 0 when nothing matched the name.
                if (_result3 != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    _result3.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                _result2 = getLaunchableApps();
                reply.writeNoException();
                reply.writeTypedList(_result2);
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                _arg0 = getUsageCount();
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 11:
                data.enforceInterface(DESCRIPTOR);
                // An incoming AppInfo uses the same presence flag: any nonzero int means the
                // parcelled object follows, while 0 passes null to the method. Implementations of
                // the AppInfo-taking methods must therefore accept null.
                if (data.readInt() != 0) {
                    _arg03 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                boolean _result5 = isRecentlyUsed(_arg03);
                reply.writeNoException();
                // For example, a true result sets _arg0 to 1, so the reply holds the no-exception
                // marker followed by 1.
                if (_result5) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 12:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg03 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                boolean _result6 = hasRecentUsage(_arg03);
                reply.writeNoException();
                if (_result6) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 13:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg03 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                lockApp(_arg03);
                reply.writeNoException();
                return true;
            case 14:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg03 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                boolean _result7 = isLocked(_arg03);
                reply.writeNoException();
                if (_result7) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 15:
                data.enforceInterface(DESCRIPTOR);
                // The first string is read into _arg02 before the second readString runs inside
                // the call, so the parameter order matches the order the caller wrote them.
                _arg02 = data.readString();
                boolean _result8 = isLockedComponent(_arg02, data.readString());
                reply.writeNoException();
                if (_result8) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 16:
                data.enforceInterface(DESCRIPTOR);
                _result = isLockedActivity(data.readString());
                reply.writeNoException();
                if (_result) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 17:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg03 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                unlockApp(_arg03);
                reply.writeNoException();
                return true;
            case 18:
                data.enforceInterface(DESCRIPTOR);
                clearAllUsage();
                reply.writeNoException();
                return true;
            case 19:
                data.enforceInterface(DESCRIPTOR);
                scanWhitelistUsage();
                reply.writeNoException();
                return true;
            case 20:
                data.enforceInterface(DESCRIPTOR);
                _arg0 = getSelectedIndex();
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 21:
                data.enforceInterface(DESCRIPTOR);
                _arg0 = getScanInterval();
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 22:
                data.enforceInterface(DESCRIPTOR);
                reset();
                reply.writeNoException();
                return true;
            case 23:
                data.enforceInterface(DESCRIPTOR);
                // Times travel as a full 64-bit long, so the reader must use readLong rather than
                // readInt.
                long _result9 = getLockStartTime();
                reply.writeNoException();
                reply.writeLong(_result9);
                return true;
            case 24:
                data.enforceInterface(DESCRIPTOR);
                setLockStartTime(data.readLong());
                reply.writeNoException();
                return true;
            case 25:
                data.enforceInterface(DESCRIPTOR);
                _result = isUnlocked();
                reply.writeNoException();
                if (_result) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 26:
                data.enforceInterface(DESCRIPTOR);
                // Boolean arguments arrive as ints, and any nonzero value, not only 1, is taken as
                // true.
                if (data.readInt() != 0) {
                    _result = true;
                } else {
                    _result = false;
                }
                setUnlocked(_result);
                reply.writeNoException();
                return true;
            case 27:
                data.enforceInterface(DESCRIPTOR);
                _result = isSelectionMade();
                reply.writeNoException();
                if (_result) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 28:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _result = true;
                } else {
                    _result = false;
                }
                setSelectionMade(_result);
                reply.writeNoException();
                return true;
            case 29:
                data.enforceInterface(DESCRIPTOR);
                _arg0 = getSelectedIndexValue();
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 30:
                data.enforceInterface(DESCRIPTOR);
                addRecord();
                reply.writeNoException();
                return true;
            case 31:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _result = true;
                } else {
                    _result = false;
                }
                setUnlockActive(_result);
                reply.writeNoException();
                return true;
            case 32:
                data.enforceInterface(DESCRIPTOR);
                // The int is passed on unchanged, since this dispatcher applies no range check to
                // the index.
                setSelectedIndex(data.readInt());
                reply.writeNoException();
                return true;
            case 33:
                data.enforceInterface(DESCRIPTOR);
                clearRecords();
                reply.writeNoException();
                return true;
            case 34:
                data.enforceInterface(DESCRIPTOR);
                _result = isPrompted();
                reply.writeNoException();
                if (_result) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 35:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _result = true;
                } else {
                    _result = false;
                }
                setPrompted(_result);
                reply.writeNoException();
                return true;
            case 36:
                data.enforceInterface(DESCRIPTOR);
                long _result10 = getLastPromptTime();
                reply.writeNoException();
                reply.writeLong(_result10);
                return true;
            case 37:
                data.enforceInterface(DESCRIPTOR);
                setLastPromptTime(data.readLong());
                reply.writeNoException();
                return true;
            case 38:
                data.enforceInterface(DESCRIPTOR);
                _result4 = getSelectedName();
                reply.writeNoException();
                // writeString accepts null, so a null name reaches the caller as null rather than
                // an empty string.
                reply.writeString(_result4);
                return true;
            case 39:
                data.enforceInterface(DESCRIPTOR);
                _result4 = getSource();
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            default:
                // Unknown codes go to Binder.onTransact, which handles the framework's own codes
                // and returns false for the rest, telling the caller the transaction was not
                // recognized.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
