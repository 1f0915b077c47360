package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The eighth switcher slot: airplane mode. Apps cannot change it, so a toggle opens the system's
 * airplane mode settings; the state follows the system's broadcast.
 */
public class EighthSlotSwitcher extends ToggleSwitcher {

    public EighthSlotSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public EighthSlotSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.switcher_airplane_on : R.drawable.switcher_airplane_off;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.switcher_airplane_on;
    }

    @Override
    public int readState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1
                ? STATE_ON : STATE_OFF;
    }

    @Override
    public boolean applySystemState(Context context, boolean newState) {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        IntentLauncher.startActivity(context, intent);
        setEnabled(false);
        return false;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (getAction().equals(intent.getAction())) {
            applyState(context, intent.getBooleanExtra("state", false) ? STATE_ON : STATE_OFF);
        }
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.switcher_airplane);
    }

    @Override
    public String getAction() {
        return Intent.ACTION_AIRPLANE_MODE_CHANGED;
    }

    @Override
    public String getType() {
        return "5";
    }
}
