package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The fourth switcher slot: Bluetooth on or off.
 */
public class FourthSlotSwitcher extends ToggleSwitcher {

    public FourthSlotSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public FourthSlotSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.switcher_bluetooth_on : R.drawable.switcher_bluetooth_off;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.switcher_bluetooth_on;
    }

    @Override
    public int readState(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? STATE_UNKNOWN : mapState(adapter.getState());
    }

    private static int mapState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                return STATE_ON;
            case BluetoothAdapter.STATE_OFF:
                return STATE_OFF;
            case BluetoothAdapter.STATE_TURNING_ON:
                return STATE_OFF_INTERMEDIATE;
            case BluetoothAdapter.STATE_TURNING_OFF:
                return STATE_ON_INTERMEDIATE;
            default:
                return STATE_UNKNOWN;
        }
    }

    @Override
    public boolean applySystemState(Context context, boolean newState) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                if (newState) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Throwable ex) {
        }
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (getAction().equals(intent.getAction())) {
            applyState(context, mapState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)));
        }
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.switcher_bluetooth);
    }

    @Override
    public String getAction() {
        return BluetoothAdapter.ACTION_STATE_CHANGED;
    }

    @Override
    public String getType() {
        return "3";
    }
}
