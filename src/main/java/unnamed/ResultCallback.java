package unnamed;

/**
 * Receives the resolved url; null or empty means resolving failed.
 */
public interface ResultCallback {
    void onResult(String url);

    /** Binder side of the licence check's answer (an IPC callback): onResult(true) when licensed. */
    abstract class Stub extends android.os.Binder implements android.os.IInterface {
        public abstract void onResult(boolean success) throws android.os.RemoteException;

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
