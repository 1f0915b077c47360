/*
 * Flashlight toggle whose state lives in static fields shared by every instance, FlashlightWorker
 * and FlashlightHandler: the controller, lightOn, a zero-size overlay window, a wake lock and the
 * worker thread. When no controller exists and no earlier creation succeeded, a toggle starts a
 * background worker. That worker creates the controller and posts the result to the handler, which
 * switches the light. Otherwise the light is switched directly. Turning on creates the controller,
 * attaches the overlay and takes the wake lock. Turning off removes the overlay, releases the
 * controller and drops the lock, and failures fall back to a white-screen activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norbelor.launcher.widget.switcher.WhiteScreenForFlashlightActivity;

import java.util.Iterator;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FlashlightSwitcher extends ToggleSwitcher {
    /**
     * Wall-clock time of the last accepted turn-on in milliseconds, 0 until the first one.
     */
    private static long lastToggleTime;
    /**
     * Shared controller: non-null makes readState report 1, and it is set to null whenever turning
     * off or a failure releases it.
     */
    static FlashlightController flashlight;
    /**
     * null until a controller creation is tried; then true after a success and false after a
     * failure.
     */
    static Boolean lightOn = null;
    private static FrameLayout overlay;
    /**
     * Set when isActiveFor switches a lit light off, so that onScreenOn turns it back on.
     */
    private static boolean resumeOnScreenOn = false;
    /**
     * Broadcast after screen on and off handling and returned as the secondary action, so
     * receivers of it refresh the switcher.
     */
    private static String refreshAction = (FlashlightSwitcher.class.getName() + ".refresh");
    private static PowerManager.WakeLock wakeLock;
    /**
     * At most one live worker is started, because startWorkerIfIdle checks isAlive first.
     */
    private static Thread worker;
    static String resolverKey = "resolver";
    static String turningOnKey = "isTurningOn";
    /**
     * Created when the class is initialized, so it binds to the looper of the thread that first
     * loads this class.
     */
    static Handler handler = new FlashlightHandler();

    public FlashlightSwitcher(Context context, SwitcherListener switcherListener) {
        super(context, switcherListener);
    }

    @Override
    public int getIconRes(boolean on) {
        return on ? R.drawable.r9 : R.drawable.r8;
    }

    @Override
    public boolean isOnIcon(int iconRes) {
        return iconRes == R.drawable.r9;
    }

    public FlashlightSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int readState(Context context) {
        // Reports whether a controller exists, not whether the LED is lit.
        return flashlight == null ? 0 : 1;
    }

    @Override
    public boolean applySystemState(Context context, boolean enabled) {
        return true;
    }

    @Override
    public boolean toggle(Context context) {
        toggleState(super.context, this);
        return false;
    }

    /**
     * Turns a lit light off and sets resumeOnScreenOn; on failure it releases and forgets the
     * controller and drops the wake lock. The refresh broadcast goes out in every case.
     */
    public static void isActiveFor(Context context) {
        try {
            if (flashlight != null && flashlight.isLightOn()) {
                turnOffFlashlight(context);
                resumeOnScreenOn = true;
            }
        } catch (Exception e) {
            Log.e("Launcher.SwitcherResolver", "onScreenOff ledlight error ", e);
            if (flashlight != null) {
                flashlight.release();
            }
            flashlight = null;
            releaseWakeLock();
        }
        context.sendBroadcast(new Intent(refreshAction));
    }

    public static void onScreenOn(Context context, FlashlightSwitcher flashlightSwitcher) {
        try {
            // Only a light that isActiveFor switched off comes back; force skips the 5-second
            // guard and no toast is shown. If turning on throws, resumeOnScreenOn stays set.
            if (flashlight == null && resumeOnScreenOn) {
                turnOnFlashlight(context, true, false);
                resumeOnScreenOn = false;
            }
        } catch (Exception e) {
            Log.e("Launcher.SwitcherResolver", "onScreenOn ledlight error ", e);
            showWhiteScreen(context, flashlightSwitcher);
            if (flashlight != null) {
                flashlight.release();
            }
            flashlight = null;
        }
        context.sendBroadcast(new Intent(refreshAction));
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public String getSecondaryAction() {
        return refreshAction;
    }

    @Override
    public String getLabel() {
        return super.context.getString(R.string.zi);
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public boolean isSupported(Context context) {
        ToastUtils.show(context, R.string.zk);
        return false;
    }

    @Override
    public boolean isToastEnabled() {
        return false;
    }

    private static void startWorker(Context context, int what, FlashlightSwitcher flashlightSwitcher) {
        worker = new Thread(new FlashlightWorker(context, flashlightSwitcher, what));
        worker.start();
    }

    public static void startWorkerIfIdle(Context context, int what, FlashlightSwitcher flashlightSwitcher) {
        if (worker == null || !worker.isAlive()) {
            startWorker(context, what, flashlightSwitcher);
        }
    }

    public static void toggleState(Context context, FlashlightSwitcher flashlightSwitcher) {
        // Switches directly when a controller exists (turns it off) or an earlier creation
        // succeeded (turns it on); only when neither holds does a worker create the controller,
        // with message 1 for the handler.
        if (flashlight != null || (lightOn != null && lightOn.booleanValue())) {
            try {
                if (flashlight == null) {
                    turnOnFlashlight(context, false, true);
                } else {
                    turnOffFlashlight(context);
                }
            } catch (Exception e) {
                // Any failure shows the white screen and forgets the controller, so readState then
                // reports 0.
                Log.e("Launcher.SwitcherResolver", "toggleState ledlight error ", e);
                showWhiteScreen(context, flashlightSwitcher);
                if (flashlight != null) {
                    flashlight.release();
                }
                flashlight = null;
            }
        } else {
            startWorkerIfIdle(context, 1, flashlightSwitcher);
        }
    }

    // Ignores repeated requests within 5 seconds unless forced.
    static void turnOnFlashlight(Context context, boolean force, boolean showToast) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with the last accepted turn-on at 10000 ms, a request at 13000 ms gives 3000 <
        // 5000 and is dropped (with a toast if showToast); one at 15000 ms passes. Before any
        // accepted call lastToggleTime is 0 and the check passes.
        if (lastToggleTime <= 0 || currentTimeMillis - lastToggleTime >= 5000 || force) {
            // The time is recorded before turning on, so a call that then throws still starts the
            // 5-second window.
            lastToggleTime = currentTimeMillis;
            if (flashlight == null) {
                flashlight = createFlashlight(context);
            }
            flashlight.turnOn();
            // Takes the lock only once; later calls keep the existing lock until releaseWakeLock
            // clears it.
            acquireWakeLock(context);
        } else if (showToast) {
            ToastUtils.show(context, R.string.zj);
        }
    }

    static void turnOffFlashlight(Context context) {
        // Does nothing when no controller exists, so the overlay and wake lock are left as they
        // are.
        if (flashlight != null) {
            removeOverlay(context);
            flashlight.release();
            flashlight = null;
            releaseWakeLock();
        }
    }

    static FlashlightController createFlashlight(Context context) {
        // Runs on the worker thread as well as from turnOnFlashlight, and uses the application
        // context for the controller.
        if (flashlight == null) {
            flashlight = FlashlightController.create(context.getApplicationContext());
        }
        if (flashlight != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // A 0x0 window at the top left with NOT_FOCUSABLE and NOT_TOUCH_MODAL takes no input,
            // and TYPE_PHONE needs the system-alert-window permission.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.width = 0;
            params.height = 0;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // Invisible window-level view handed to the flashlight controller.
            if (overlay == null) {
                overlay = new FrameLayout(context.getApplicationContext());
                overlay.setBackgroundColor(0);
                if (overlay.getParent() == null) {
                    windowManager.addView(overlay, params);
                }
            }
            flashlight.attachOverlay(overlay);
            // lightOn records only whether a controller exists, not whether the LED is lit.
            lightOn = true;
        } else {
            lightOn = false;
        }
        return flashlight;
    }

    private static void removeOverlay(Context context) {
        // overlay is cleared only when it is attached; otherwise the field keeps it and the next
        // createFlashlight reuses it.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) context.getSystemService("window")).removeView(overlay);
            overlay = null;
        }
    }

    static void showWhiteScreen(Context context, FlashlightSwitcher flashlightSwitcher) {
        // Fallback when the LED can't be used: starts the white-screen activity in a new task and
        // sets the switcher's state to 0.
        Intent intent = new Intent(context, WhiteScreenForFlashlightActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (flashlightSwitcher != null) {
            flashlightSwitcher.applyState(context, 0);
        }
    }

    private static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            // Wake lock of level 6 tagged with the class's canonical name; it is released by
            // turnOffFlashlight or by a failure in isActiveFor.
            wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(6, FlashlightSwitcher.class.getCanonicalName());
            wakeLock.acquire();
        }
    }

    private static void releaseWakeLock() {
        // The field is cleared only when the lock is still held; an unheld lock stays in the
        // field, and acquireWakeLock won't replace it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public String getType() {
        return "8";
    }

    /**
     * Turns the flashlight off when the outgoing intent opens a camera, meaning its action is
     * IMAGE_CAPTURE or its component's package is one that handles IMAGE_CAPTURE. The check runs
     * only while the controller holds the camera, and any Throwable is swallowed.
     */
    public static void turnOffIfCameraLaunched(Context context, Intent intent) {
        boolean shouldTurnOff = false;
        try {
            if (flashlight != null && flashlight.isCameraHeld()) {
                boolean cameraLaunch = "android.media.action.IMAGE_CAPTURE".equals(intent.getAction());
                if (!cameraLaunch && intent.getComponent() != null) {
                    String packageName = intent.getComponent().getPackageName();
                    Iterator it = context.getPackageManager().queryIntentActivities(new Intent("android.media.action.IMAGE_CAPTURE"), 0).iterator();
                    while (it.hasNext()) {
                        if (((ResolveInfo) it.next()).activityInfo.packageName.equals(packageName)) {
                            cameraLaunch = true;
                            break;
                        }
                    }
                }
                if (cameraLaunch) {
                    shouldTurnOff = cameraLaunch;
                }
                if (shouldTurnOff) {
                    turnOffFlashlight(context);
                }
            }
        } catch (Throwable t) {
        }
    }
}
