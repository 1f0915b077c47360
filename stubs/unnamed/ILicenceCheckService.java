package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the binder interface of a theme package's licence check service (outside code: it
 * ships inside each paid theme apk). The launcher asks it once whether the theme's licence is
 * valid; the answer comes through the callback. Only the in-process form is provided.
 */
public interface ILicenceCheckService extends IInterface {

    void checkLicence(ResultCallback.Stub callback) throws RemoteException;

    abstract class Stub extends Binder implements ILicenceCheckService {
        static final String DESCRIPTOR = "com.norbelor.launcher.theme.ic.ILicenceCheckService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILicenceCheckService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILicenceCheckService ? (ILicenceCheckService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
