/*
 * Runs on FlashlightSwitcher's worker thread. It creates the flashlight controller if none exists
 * and records the outcome in lightOn. Then it posts a message with the switcher and a flag to
 * FlashlightSwitcher.handler, which switches the light on the handler's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

final class FlashlightWorker implements Runnable {
    final Context context;
    final int mode;
    final FlashlightSwitcher switcher;

    FlashlightWorker(Context context, FlashlightSwitcher flashlightSwitcher, int what) {
        this.context = context;
        this.switcher = flashlightSwitcher;
        this.mode = what;
    }

    @Override
    public void run() {
        Boolean state;
        if (FlashlightSwitcher.flashlight == null) {
            // Some devices need a looper on the thread that opens the camera.
            if ((CompatUtils.needsCameraLooper() || CompatUtils.hasCameraLooperQuirk() || CompatUtils.usesLooperCameraApi() || CompatUtils.requiresPreparedLooper() || CompatUtils.isLooperBoundCamera()) && Looper.myLooper() == null) {
                Looper.prepare();
            }
            FlashlightSwitcher.flashlight = FlashlightSwitcher.createFlashlight(this.context);
            if (FlashlightSwitcher.flashlight != null) {
                state = Boolean.valueOf(true);
            } else {
                state = Boolean.valueOf(false);
            }
            // lightOn keeps the creation result; the flag is reset to false to tell the handler
            // the controller is new, so it turns the light on.
            FlashlightSwitcher.lightOn = state;
            state = Boolean.valueOf(false);
        } else {
            // An existing controller sends true, which the handler treats as turn off.
            FlashlightSwitcher.lightOn = Boolean.valueOf(true);
            state = Boolean.valueOf(true);
        }
        Map hashMap = new HashMap();
        hashMap.put(FlashlightSwitcher.resolverKey, this.switcher);
        hashMap.put(FlashlightSwitcher.turningOnKey, state);
        Message message = new Message();
        message.what = this.mode;
        message.obj = hashMap;
        FlashlightSwitcher.handler.sendMessage(message);
        // The result is posted before any looper on this thread is quit, so the handler gets it
        // either way.
        if (Looper.myLooper() != null) {
            Looper.myLooper().quit();
        }
    }
}
