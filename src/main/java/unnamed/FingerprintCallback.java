/*
 * Receives a fingerprint result: an error code with a reason, or a success.
 */
package unnamed;

public interface FingerprintCallback {
    void onAuthError(int errorCode, FingerprintAuth fingerprintAuth, String errReason);

    void onAuthSuccess(int method, FingerprintAuth fingerprintAuth);
}
