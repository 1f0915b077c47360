package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The second quick-settings slot: automatic account sync on or off.
 */
public class SecondSlotSwitcher extends ToggleSwitcher {

    public SecondSlotSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public SecondSlotSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int readState(Context context) {
        return ContentResolver.getMasterSyncAutomatically() ? STATE_ON : STATE_OFF;
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.switcher_sync);
    }

    @Override
    public String getType() {
        return "1";
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.switcher_sync_on : R.drawable.switcher_sync_off;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.switcher_sync_on;
    }

    /**
     * The switch changes at once, so the new state is applied right away.
     */
    @Override
    public boolean applySystemState(Context context, boolean newState) {
        ContentResolver.setMasterSyncAutomatically(newState);
        applyState(context, readState(context));
        return true;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public String getAction() {
        return null;
    }
}
