/*
 * Handles the result that a FlashlightWorker posts after it tries to create the flashlight
 * controller. The message runs on the thread whose looper this handler is bound to. For message 1
 * it reads the switcher and the worker's flag from the map, then either switches the light through
 * FlashlightSwitcher's shared static state or shows the white-screen fallback. Last, it refreshes
 * the switcher's listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norbelor.launcher.App;

import java.util.HashMap;
import java.util.Map;

final class FlashlightHandler extends Handler {
    FlashlightHandler() {
    }

    @Override
    public void handleMessage(Message message) {
        Map hashMap = new HashMap();
        Map map = (Map) message.obj;
        App app = App.getInstance();
        switch (message.what) {
            case 1:
                FlashlightSwitcher flashlightSwitcher = (FlashlightSwitcher) map.get(FlashlightSwitcher.resolverKey);
                boolean booleanValue = ((Boolean) map.get(FlashlightSwitcher.turningOnKey)).booleanValue();
                if (FlashlightSwitcher.lightOn != null && FlashlightSwitcher.lightOn.booleanValue()) {
                    try {
                        // The worker sends false after it has just created the controller, so
                        // false turns the light on and true turns it off.
                        if (!booleanValue) {
                            FlashlightSwitcher.turnOnFlashlight(app, false, true);
                        } else {
                            FlashlightSwitcher.turnOffFlashlight(app);
                        }
                    } catch (Exception e) {
                        Log.e("Launcher.SwitcherResolver", "toggleState ledlight error ", e);
                        FlashlightSwitcher.showWhiteScreen(app, flashlightSwitcher);
                        if (FlashlightSwitcher.flashlight != null) {
                            FlashlightSwitcher.flashlight.release();
                        }
                        FlashlightSwitcher.flashlight = null;
                    }
                } else if (FlashlightSwitcher.lightOn == null || !FlashlightSwitcher.lightOn.booleanValue()) {
                    FlashlightSwitcher.showWhiteScreen(app, flashlightSwitcher);
                    return;
                }
                if (flashlightSwitcher != null) {
                    // On the main thread the listener is told at once; on any other thread a
                    // refresh is scheduled.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        flashlightSwitcher.notifyListener();
                    } else {
                        flashlightSwitcher.scheduleRefresh();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
