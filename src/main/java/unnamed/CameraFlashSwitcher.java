/*
 * Turns the camera flash on and off through the legacy Camera API, with the open camera and the
 * flashOn flag shared by the methods. turnOn opens the camera, sets the flash mode to on and
 * starts a preview with autofocus, choosing one of two start sequences from CompatUtils flags.
 * turnOff either releases the camera at once or, when CompatUtils.needsFlashRestart() is true,
 * restarts the preview and lets a main-looper message release it 100 ms later. While flashOn is
 * set, onAutoFocus may keep re-arming autofocus, so focus callbacks can continue until the camera
 * is released.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CameraFlashSwitcher extends FlashlightController implements Camera.AutoFocusCallback {
    /**
     * Non-null only between opening in turnOn and release; the methods that read it without
     * opening it first check for null, since release may already have happened on the handler.
     */
    Camera camera;
    boolean flashOn = false;
    private Handler handler = null;

    public CameraFlashSwitcher(Context context) {
        super();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isOn() {
        return flashOn;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            if (CompatUtils.needsFlashRestart()) {
                enableFlashPreview();
            } else {
                camera.release();
                camera = null;
                flashOn = false;
            }
        }
    }

    /**
     * flashOn stays true until message 1 runs, so isOn still reports true during the 100 ms delay.
     */
    private void enableFlashPreview() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.startPreview();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            getHandler().sendEmptyMessageDelayed(1, 100L);
        }
    }

    private Handler getHandler() {
        if (handler == null) {
            // Built lazily on the main looper, so both delayed messages run on the main thread
            // whatever thread called turnOn or turnOff.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Sent by enableFlashCancelFocus; switches the flash mode to off if the
                        // camera is still held.
                        case 0:
                            if (camera != null) {
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                camera.setParameters(parameters);
                            }
                            break;
                        case 1:
                            // The camera may already have been released and cleared, so a late
                            // message does nothing.
                            if (camera == null) {
                                break;
                            }
                            camera.autoFocus(CameraFlashSwitcher.this);
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            camera.setParameters(parameters);
                            camera.stopPreview();
                            // Clears flashOn after the camera has been released.
                            camera.release();
                            camera = null;
                            flashOn = false;
                            break;
                    }
                }
            };
        }
        return handler;
    }

    @Override
    public void turnOn() {
        // Any one of the three CompatUtils flags selects the plain sequence; otherwise the
        // sequence that cancels focus first and posts message 0 is used.
        if (CompatUtils.usesDirectFlash() || CompatUtils.usesDirectFlashPreview() || CompatUtils.usesDirectFlashLegacy()) {
            enableFlash();
        } else {
            enableFlashCancelFocus();
        }
    }

    private void enableFlash() {
        // Calls while the flash is on do nothing, so the camera is opened at most once per on
        // period. Camera.open() and the parameter calls are not wrapped, so their exceptions reach
        // the caller with flashOn still false.
        if (!flashOn) {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(parameters);
            camera.startPreview();
            camera.autoFocus(this);
            flashOn = true;
        }
    }

    private void enableFlashCancelFocus() {
        if (!flashOn) {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.cancelAutoFocus();
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(parameters);
            camera.startPreview();
            camera.autoFocus(this);
            getHandler().sendEmptyMessageDelayed(0, 100L);
            flashOn = true;
        }
    }

    @Override
    public boolean needsCamera() {
        return true;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Checks the camera passed to the callback, which shadows the field; autofocus is re-armed
        // only while flashOn is true and one of the two flags is set.
        if (camera != null && flashOn && (CompatUtils.needsRefocus() || CompatUtils.needsFlashRestart())) {
            camera.autoFocus(this);
        }
    }
}
