package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The ninth quick-settings slot: automatic screen brightness on or off.
 */
public class NinthSlotSwitcher extends ToggleSwitcher {

    public NinthSlotSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public NinthSlotSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int readState(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? STATE_ON : STATE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return STATE_UNKNOWN;
        }
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.switcher_brightness);
    }

    @Override
    public String getType() {
        return "9";
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.switcher_brightness_on : R.drawable.switcher_brightness_off;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.switcher_brightness_on;
    }

    /**
     * The setting changes at once, so the new state is applied right away.
     */
    @Override
    public boolean applySystemState(Context context, boolean newState) {
        boolean written = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                newState ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        applyState(context, readState(context));
        return written;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public String getAction() {
        return null;
    }
}
