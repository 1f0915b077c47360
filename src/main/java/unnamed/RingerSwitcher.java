/*
 * Ringer toggle over AudioManager that reads only normal mode as on. Each toggle moves the mode:
 * normal goes to vibrate or silent, silent goes to vibrate or normal, and vibrate goes to normal.
 * Where silent may not be settable, it can hand the change to the built-in notification listener
 * service instead. Once ringerWarningCount reaches 3, it can show a dialog that leads to
 * notification listener settings and puts a tap-to-dismiss overlay over them. The icon follows the
 * effective mode, and ringer-change broadcasts update the shown state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.norbelor.launcher.apps.components.notification.BuiltinNotificationListenerService;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class RingerSwitcher extends ToggleSwitcher {
    private AudioManager audioManager;
    /**
     * True when the interruption filter exists and vibrate is treated as silent; then vibrate
     * shows as silent and normal goes to vibrate.
     */
    private boolean dndOverrideSupported;
    private boolean hasVibrator;
    /**
     * Must be at least 3 for the access dialog to appear, and is reset to 0 each time the dialog
     * is shown.
     */
    public static int ringerWarningCount = 0;
    /**
     * hasVibrator only records whether getSystemService returned an object.
     */
    private Vibrator vibrator = null;

    public RingerSwitcher(Context context, SwitcherListener switcherListener) {
        super(context, switcherListener);
        // Sets audioManager, the vibrator fields and the DND flag that the other methods read.
        isActiveFor(context);
    }

    public RingerSwitcher(Context context) {
        this(context, null);
    }

    private void isActiveFor(Context context) {
        updateDndSupport();
        this.audioManager = (AudioManager) context.getSystemService("audio");
        // A failing vibrator lookup is swallowed and leaves hasVibrator false.
        try {
            this.vibrator = (Vibrator) super.context.getSystemService("vibrator");
        } catch (Throwable t) {
        }
        this.hasVibrator = this.vibrator != null;
    }

    private void updateDndSupport() {
        this.dndOverrideSupported = CompatUtils.supportsInterruptionFilter() && CompatUtils.treatsVibrateAsSilent();
    }

    @Override
    public int getIconRes(boolean on) {
        return 0;
    }

    @Override
    public boolean isOnIcon(int iconRes) {
        return iconRes != R.drawable.r_;
    }

    @Override
    public int getIcon(Context context) {
        int i = R.drawable.ra;
        // Picks one of three icons from the effective mode; any exception, including a null
        // audioManager, falls back to the normal icon.
        try {
            switch (getEffectiveRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    return R.drawable.r_;
                case AudioManager.RINGER_MODE_VIBRATE:
                    return R.drawable.rb;
                default:
                    return i;
            }
        } catch (Exception e) {
            Log.e("Launcher.SwitcherResolver", "Failed to get the ringer mode.", e);
            return i;
        }
    }

    private int getEffectiveRingerMode() {
        int ringerMode = this.audioManager.getRingerMode();
        // Vibrate reads as silent when dndOverrideSupported is set, so the silent icon shows.
        return (!this.dndOverrideSupported || ringerMode != AudioManager.RINGER_MODE_VIBRATE) ? ringerMode : AudioManager.RINGER_MODE_SILENT;
    }

    @Override
    public int readState(Context context) {
        boolean normal = false;
        // Without an AudioManager the state reads as 4 instead of 0 or 1.
        if (this.audioManager == null) {
            return 4;
        }
        if (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            normal = true;
        }
        // Only normal mode reads as on. Silent and vibrate read as off.
        return !normal ? 0 : 1;
    }

    @Override
    public boolean applySystemState(Context context, boolean enabled) {
        // Stays normal unless a case below changes it. Silent goes to vibrate when a vibrator
        // exists and to normal otherwise. Vibrate always goes to normal.
        int mode = AudioManager.RINGER_MODE_NORMAL;
        if (this.audioManager != null) {
            switch (this.audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    if (this.hasVibrator) {
                        this.vibrator.vibrate(300);
                        mode = AudioManager.RINGER_MODE_VIBRATE;
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    // With the DND override, normal goes to vibrate, which then shows as silent.
                    if (this.dndOverrideSupported) {
                        mode = AudioManager.RINGER_MODE_VIBRATE;
                        break;
                    }
                    // Silent is set directly when no access prompt is needed.
                    if (canSkipAccessPrompt()) {
                        mode = AudioManager.RINGER_MODE_SILENT;
                        break;
                    }
                    // -1: the notification listener changes the mode instead.
                    if (CompatUtils.supportsInterruptionFilter() && hasNotificationAccess()) {
                        startNotificationListener();
                        mode = -1;
                        break;
                    }
                    // Example: normal mode, no DND override, a prompt needed and no notification
                    // access: with a vibrator it buzzes for 300 ms and goes to vibrate; without
                    // one it stays normal.
                    if (this.hasVibrator) {
                        this.vibrator.vibrate(300);
                        mode = AudioManager.RINGER_MODE_VIBRATE;
                    }
                    break;
                default:
                    break;
            }
            // -1 skips setRingerMode; any other chosen mode is applied, even normal when the mode
            // is already normal.
            if (mode != -1) {
                this.audioManager.setRingerMode(mode);
            }
            // The dialog needs the interruption filter, a restricted ringer, no DND override, no
            // notification access and a count of at least 3; the count resets to 0, so it must
            // build up again.
            if (CompatUtils.supportsInterruptionFilter() && !CompatUtils.isRingerUnrestricted() && ringerWarningCount >= 3 && !this.dndOverrideSupported && !hasNotificationAccess()) {
                ringerWarningCount = 0;
                DialogUtils.showDialog(this.context, this.context.getString(R.string.ty), this.context.getString(R.string.tx), this.context.getString(R.string.ok), new NotificationAccessDialogListener(this), this.context.getString(R.string.cancel), null);
            }
        }
        // Reports success on every path, including when the listener service makes the change.
        return true;
    }

    final void openNotificationSettings() {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // The overlay goes up only when startActivitySafely returns true.
        if (LauncherUtils.startActivitySafely(this.context, intent)) {
            showNotificationAccessOverlay();
        }
    }

    private void showNotificationAccessOverlay() {
        // Full-screen, unfocusable, translucent system-alert view laid over the settings screen;
        // OverlayDismissListener removes it on a tap.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        WindowManager windowManager = (WindowManager) this.context.getApplicationContext().getSystemService("window");
        View view = LayoutInflater.from(this.context).inflate(R.layout.lp, null);
        windowManager.addView(view, layoutParams);
        view.setOnClickListener(new OverlayDismissListener(this, windowManager, view));
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // EXTRA_RINGER_MODE 2 (normal) maps to state 1 and every other mode to 0, matching
        // readState; a missing extra defaults to 1 and so reads as 0.
        if (getAction().equals(intent.getAction())) {
            applyState(context, intent.getIntExtra("android.media.EXTRA_RINGER_MODE", 1) != 2 ? 0 : 1);
        }
    }

    @Override
    public String getLabel() {
        return super.context.getString(R.string.zl);
    }

    @Override
    public String getAction() {
        return "android.media.RINGER_MODE_CHANGED";
    }

    @Override
    public boolean isToastEnabled() {
        return false;
    }

    @Override
    public String getType() {
        return "6";
    }

    private boolean canSkipAccessPrompt() {
        // No prompt is needed without the interruption filter, or when any of the compat checks
        // says silent can be set directly.
        return !CompatUtils.supportsInterruptionFilter() || CompatUtils.isRingerUnrestricted() || CompatUtils.canSetSilentMode(super.context) || CompatUtils.bypassesDndPrompt();
    }

    private boolean hasNotificationAccess() {
        return NotificationAccessUtils.isEnabled(super.context);
    }

    private void startNotificationListener() {
        // Asks the service to act with extra_action 1 and extra_filter 3; the service, not this
        // class, changes the mode.
        Intent intent = new Intent(super.context, BuiltinNotificationListenerService.class);
        intent.putExtra("extra_action", 1);
        intent.putExtra("extra_filter", 3);
        super.context.startService(intent);
    }
}
