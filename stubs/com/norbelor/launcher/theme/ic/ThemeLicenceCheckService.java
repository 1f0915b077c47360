package com.norbelor.launcher.theme.ic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.ILicenceCheckService;
import unnamed.ResultCallback;

/**
 * Stand-in for the licence check service a paid theme apk carries (outside code). No licence can
 * be bought or verified here, so every check is refused.
 */
public class ThemeLicenceCheckService extends Service {

    private final ILicenceCheckService.Stub binder = new ILicenceCheckService.Stub() {
        @Override
        public void checkLicence(ResultCallback.Stub callback) throws RemoteException {
            callback.onResult(false);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
