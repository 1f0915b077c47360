package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the launcher's own screens. A screen that gives a battery listener hears battery changes
 * while it is in front.
 */
public class BaseActivity extends FragmentActivity {
    private BatteryListener batteryListener;

    protected boolean isSwipeEnabled() {
        return true;
    }

    protected BatteryListener createBatteryListener() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (batteryListener == null) {
            batteryListener = createBatteryListener();
        }
        if (batteryListener != null) {
            BatteryMonitor.getInstance().register(this, batteryListener);
        }
    }

    @Override
    protected void onPause() {
        if (batteryListener != null) {
            BatteryMonitor.getInstance().unregister(batteryListener);
        }
        super.onPause();
    }
}
