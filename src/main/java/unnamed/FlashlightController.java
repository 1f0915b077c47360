package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

/**
 * A way to light the torch. create gives the camera controller, or null on a device without a
 * flash. The overlay is the invisible window view FlashlightSwitcher keeps while the light is on.
 */
public abstract class FlashlightController {
    protected FrameLayout overlay;

    public static FlashlightController create(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return null;
        }
        return new CameraFlashSwitcher(context);
    }

    public abstract boolean isAvailable();

    public abstract boolean isOn();

    public abstract void turnOn();

    public abstract void turnOff();

    public abstract boolean needsCamera();

    public boolean isLightOn() {
        return isOn();
    }

    /** True while the light holds the camera, which another camera app then cannot open. */
    public boolean isCameraHeld() {
        return needsCamera() && isOn();
    }

    public void attachOverlay(FrameLayout overlay) {
        this.overlay = overlay;
    }

    /** Turns the light off and lets go of the overlay. */
    public void release() {
        if (isOn()) {
            turnOff();
        }
        overlay = null;
    }
}
