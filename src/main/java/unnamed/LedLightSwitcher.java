/*
 * Drives an LED through a sysfs brightness file instead of the camera: reads the file's first byte
 * to detect and query the light, and writes a value byte plus a trailing byte to switch it.
 * isAvailable succeeds only when the file is readable, non-empty and writable, and as a side
 * effect it switches the light off. Each I/O failure is logged and turned into a false result
 * rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LedLightSwitcher extends FlashlightController {
    private static final String LOG_TAG = "launcher.switcher.light";
    // ASCII '0'
    private static final int LED_STATE_OFF = 48;
    private static final String LED_STATE_PATH = "/sys/class/leds/spotlight/brightness";

    public LedLightSwitcher(Context ctx) {

    }

    @Override
    public boolean isAvailable() {
        boolean available = false;
        FileInputStream stream;
        try {
            stream = new FileInputStream(LED_STATE_PATH);
            int stateChar = stream.read();
            stream.close();
            if (stateChar == -1) {
                Log.d(LOG_TAG, "LedLightHtc isAvailable false result == -1");
            } else {
                // Availability is proven by a successful write of the off value, so probing turns
                // the light off.
                available = setLight(false);
            }
        } catch (Exception ex) {
            Log.d(LOG_TAG, "LedLightHtc isAvailable false");
        }
        return available;
    }

    @Override
    public boolean isOn() {
        // Becomes true for any first byte other than '0', including 49 written by setLight(true);
        // a read error or missing file leaves it false.
        boolean off = false;
        FileInputStream stream;
        try {
            stream = new FileInputStream(LED_STATE_PATH);
            int stateChar = stream.read();
            stream.close();
            if (stateChar != LED_STATE_OFF) {
                off = true;
            }
        } catch (Exception ex) {
            Log.d(LOG_TAG, "LedLightHtc isOn false");
        }
        return off;
    }

    @Override
    public void turnOff() {
        setLight(false);
    }

    @Override
    public void turnOn() {
        setLight(true);
    }

    @Override
    public boolean needsCamera() {
        return false;
    }

    public boolean setLight(boolean isOn) {
        boolean succeed = true;
        try {
            FileOutputStream stream = new FileOutputStream(LED_STATE_PATH);
            try {
                byte[] command = new byte[2];
                // Writes two bytes: the on or off value, followed by a trailing byte of 10.
                command[0] = (byte) (isOn ? 49 : LED_STATE_OFF);
                command[1] = 10;
                stream.write(command);
            } finally {
                // Closing in finally releases the file even when write throws; the outer catch
                // then reports failure.
                stream.close();
            }
        } catch (Exception ex) {
            Log.d(LOG_TAG, "LedLightHtc setFlashlightEnabled " + isOn + " failed", ex);
            succeed = false;
        }
        return succeed;
    }
}
