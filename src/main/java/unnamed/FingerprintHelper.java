/*
 * Shows a fingerprint unlock prompt over an optional covering view and sends the result to the
 * caller's callbacks. A single static FingerprintAuth in fingerprintManager is shared by the query
 * methods, showFingerprintLock and cancelFingerprint. showFingerprintLock decodes a background
 * bitmap, checks that fingerprint is available and workable, blurs and shows the layer, and then
 * starts listening. cancelFingerprint stops listening and clears the shared field.
 * isFingerprintWorkable and isFingerprintEnabled read fingerprintManager directly, so they assume
 * it has been set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FingerprintHelper {

    public static FingerprintAuth getFingerprintManager() {
        return fingerprintManager;
    }

    public static boolean isFingerprintAvailable() {
        return FingerprintAuth.isAvailable();
    }

    public static boolean isFingerprintWorkable() {
        return getFingerprintManager().isWorkableNow();
    }

    public static boolean isFingerprintEnabled() {
        return getFingerprintManager().isEnableFingerPrint();
    }

    /**
     * Shared by all callers. cancelFingerprint sets it to null, so getFingerprintManager returns
     * null afterwards until it is assigned again.
     */
    public static FingerprintAuth fingerprintManager = null;

    /**
     * Returns without showing anything when the bitmap can't be used or when fingerprint is
     * unavailable or not workable. unlockCallback is run on success and must be non-null;
     * errorListener and layer may be null.
     */
    public static void showFingerprintLock(final Context context, View layer, final Runnable unlockCallback, final FingerprintErrorListener errorListener) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m0);
        if (!BitmapUtils.isBitmapUsable(bitmap)) {
            return;
        }
        try {
            if (!isFingerprintAvailable() || !isFingerprintWorkable()) {
                return;
            }

            final BlurBackgroundDrawable blur;
            if (layer != null) {
                blur = new BlurBackgroundDrawable(context, bitmap);
                layer.setBackgroundDrawable(blur);
                layer.setVisibility(View.VISIBLE);
                // Taps on the covering layer only show a toast, so they don't reach the views
                // beneath it.
                layer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, R.string.zc);
                    }
                });
            } else {
                blur = null;
            }

            FingerprintAuth fingerprint = getFingerprintManager();
            StatsTracker.trackEvent("隐私锁", "指纹解锁", "弹窗");

            fingerprint.startListening(context, new FingerprintCallback() {

                @Override
                public void onAuthSuccess(int errorCode, FingerprintAuth fingerprintAuth) {
                    StatsTracker.trackEvent("隐私锁", "指纹解锁", "成功解锁");
                    ToastUtils.showToast(context, R.string.nw);
                    unlockCallback.run();
                }

                @Override
                public void onAuthError(int fpErrorCode, FingerprintAuth fingerprintAuth, String errorString) {
                    if (errorListener != null) {
                        errorListener.onStateChanged(fpErrorCode);
                    }
                    if (fpErrorCode == 1) {
                        ToastUtils.showToast(context, R.string.a2x);
                    } else if (fpErrorCode == 3) {
                        ToastUtils.showToast(context, R.string.bs);
                    } else if (fpErrorCode == 4) {
                        ToastUtils.showToast(context, errorString);
                    } else if (fpErrorCode == 5) {
                        // no toast for this error code
                    } else {
                        ToastUtils.showToast(context, R.string.nv);
                    }

                    // The blur animation starts for every error except codes 3 and 5, and only
                    // when a layer was given.
                    if (fpErrorCode != 3 && fpErrorCode != 5 && blur != null) {
                        blur.start();
                    }

                }
            });
        } catch (Exception e) {
            // Any exception during setup hides the layer again, so the blurred cover isn't left on
            // screen.
            if (layer != null) {
                layer.setVisibility(View.GONE);
            }
        }

    }

    public static void cancelFingerprint() {
        if (fingerprintManager != null) {
            fingerprintManager.cancel();
            fingerprintManager = null;
        }

    }
}
