package com.norbelor.launcher.features.privacyace;

import android.content.Context;

import unnamed.FingerprintAuth;
import unnamed.FingerprintCallback;

/**
 * Fingerprint backend for Samsung's own fingerprint service. Samsung's pass SDK is not part of
 * this build, so this backend reports no support and FingerprintAuth falls back to the platform
 * one (Standard).
 */
public class Sansung extends FingerprintAuth {

    @Override
    public boolean isSurpportFingerPrint() {
        return false;
    }

    @Override
    public boolean isEnableFingerPrint() {
        return false;
    }

    @Override
    public boolean isWorkableNow() {
        return false;
    }

    @Override
    public void guideUserEnableFingerPrint() {
    }

    @Override
    public void startListening(Context activity, FingerprintCallback callback) {
        callback.onAuthError(2, this, null);
    }

    @Override
    public void cancel() {
    }
}
