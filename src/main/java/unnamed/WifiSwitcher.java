/*
 * Wi-Fi toggle built on ToggleSwitcher: reads and sets the radio state through WifiManager and
 * maps its codes onto the base class states. The state-change broadcast feeds applyState, while
 * the network-change broadcast starts a background thread that refreshes the label with the
 * connected network's SSID and then notifies the listener through handler3. Enabling or disabling
 * runs on a background task and is not awaited, so toggle shows its toast immediately.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WifiSwitcher extends ToggleSwitcher {
    /**
     * Field initializers run after the superclass constructor has stored context, so context is
     * usable here; the label starts as a string resource until a connected SSID replaces it.
     */
    String ssid = context.getString(R.string.zp);

    public WifiSwitcher(Context context, SwitcherListener listener) {
        super(context, listener);
    }

    public WifiSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int getIconRes(boolean isOn) {
        return isOn ? R.drawable.rd : R.drawable.rc;
    }

    @Override
    public boolean isOnIcon(int resId) {
        return resId == R.drawable.rd;
    }

    @Override
    public int readState(Context context) {
        int state = ToggleSwitcher.STATE_UNKNOWN;
        Context applied = context;
        android.net.wifi.WifiManager wifiManager =
                (android.net.wifi.WifiManager) applied.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (wifiManager != null) {
                // Any failure leaves STATE_UNKNOWN, which getSwitchState reports as STATE_PROMO.
                state = mapWifiState(wifiManager.getWifiState());
            }
        } catch (Throwable ex) {

        }

        return state;
    }

    @Override
    public String getLabel() {
        return ssid;
    }

    private Thread wifiThread;

    @Override
    public void onExtraEvent() {
        // At most one refresh thread runs; network events arriving while it is alive are dropped.
        if ((wifiThread == null || !wifiThread.isAlive())) {
            wifiThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reset first, so the label reverts to the default when Wi-Fi is not
                    // connected.
                    ssid = context.getString(R.string.zp);
                    try {
                        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (mWifi == null || !mWifi.isConnected()) {
                            // do nothing.
                        } else {
                            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                            // getSSID() returns the name wrapped in double quotes when it decodes
                            // as UTF-8, so the quotes are stripped for display.
                            ssid = wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : context.getString(R.string.zp);
                        }

                        // Skipped when an exception is thrown above, in which case the listener is
                        // not notified.
                        handler3.sendEmptyMessage(0);
                    } catch (Throwable e) {

                    }
                }
            });

            wifiThread.start();
        }
    }

    /**
     * A final int with a constant initializer is a compile-time constant, which lets it serve as
     * the case label below.
     */
    final private int defaultState = 0;
    ContextHandler handler3 = new ContextHandler() {
        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case defaultState: {
                    notifyListener();
                }
            }
            super.handleMessage(message);
        }
    };

    @Override
    public boolean applySystemState(Context context, boolean newState) {
        Context applied = context.getApplicationContext();

        final android.net.wifi.WifiManager wifiManager =
                (android.net.wifi.WifiManager) applied.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            Log.d("Launcher.SwitcherResolver", "No wifi manager found");
        } else {
            // don't block the caller.
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        wifiManager.setWifiEnabled(newState);
                    } catch (Throwable ex) {

                    }

                    return null;
                }
            }.execute();
        }

        // Always true, so toggle treats the request as accepted and shows the toast; the outcome
        // arrives later through WIFI_STATE_CHANGED_ACTION and applyState.
        return true;
    }

    /**
     * Transitional codes map to intermediate states named after the state being left: disabling
     * gives STATE_ON_INTERMEDIATE and enabling gives STATE_OFF_INTERMEDIATE, so both set the
     * in-progress flag. A missing extra (-1) or any other code gives STATE_UNKNOWN, which
     * applyState ignores.
     */
    private static int mapWifiState(int code) {
        switch (code) {
            case WifiManager.WIFI_STATE_DISABLING: {
                return STATE_ON_INTERMEDIATE;
            }
            case WifiManager.WIFI_STATE_DISABLED: {
                return STATE_OFF;
            }
            case WifiManager.WIFI_STATE_ENABLING: {
                return STATE_OFF_INTERMEDIATE;
            }
            case WifiManager.WIFI_STATE_ENABLED: {
                return STATE_ON;
            }
            default: {
                return STATE_UNKNOWN;
            }
        }
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        // Only state-change broadcasts are mapped here; network-change broadcasts go to
        // onExtraEvent instead.
        if (getAction().equals(action)) {
            int code = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            applyState(context, mapWifiState(code));
        }
    }

    @Override
    public String getAction() {
        return WifiManager.WIFI_STATE_CHANGED_ACTION;
    }

    @Override
    public String getSecondaryAction() {
        return WifiManager.NETWORK_STATE_CHANGED_ACTION;
    }

    @Override
    public String getType() {
        return "2";
    }
}
