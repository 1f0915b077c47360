package com.norbelor.launcher.features.privacyace;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.provider.Settings;

import com.norbelor.launcher.App;

import unnamed.FingerprintAuth;
import unnamed.FingerprintCallback;

/**
 * Fingerprint backend on the platform's FingerprintManager (Android M and up). Error codes handed
 * to the callback: 1 not recognised, 3 locked out, 5 cancelled, 4 any other error with its text.
 */
@TargetApi(23)
public class Standard extends FingerprintAuth {
    private CancellationSignal signal;

    private FingerprintManager manager() {
        return (FingerprintManager) App.getInstance().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @Override
    public boolean isSurpportFingerPrint() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    @Override
    public boolean isEnableFingerPrint() {
        return manager().hasEnrolledFingerprints();
    }

    @Override
    public boolean isWorkableNow() {
        return isSurpportFingerPrint() && isEnableFingerPrint();
    }

    @Override
    public void guideUserEnableFingerPrint() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    @Override
    public void startListening(Context activity, final FingerprintCallback callback) {
        cancel();
        signal = new CancellationSignal();
        manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthSuccess(0, Standard.this);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthError(1, Standard.this, null);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                int code = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ? 3
                        : errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ? 5 : 4;
                callback.onAuthError(code, Standard.this, errString == null ? null : errString.toString());
            }
        }, null);
    }

    @Override
    public void cancel() {
        if (signal != null) {
            signal.cancel();
            signal = null;
        }
    }
}
