package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The fifth switcher slot: screen auto-rotation on or off. The setting changes at once, so the
 * state is read back right after it is written.
 */
public class FifthSlotSwitcher extends ToggleSwitcher {

    public FifthSlotSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public FifthSlotSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.switcher_rotate_on : R.drawable.switcher_rotate_off;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.switcher_rotate_on;
    }

    @Override
    public int readState(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1
                    ? STATE_ON : STATE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return STATE_UNKNOWN;
        }
    }

    @Override
    public boolean applySystemState(Context context, boolean newState) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, newState ? 1 : 0);
        } catch (Throwable ex) {
        }
        applyState(context, readState(context));
        return true;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.switcher_rotate);
    }

    @Override
    public String getAction() {
        return getRefreshAction();
    }

    @Override
    public String getType() {
        return "4";
    }
}
