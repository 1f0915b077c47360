/*
 * Reads the system brightness mode and level from Settings.System and starts the brightness
 * resolver activity with them as the "mode" and "value" extras. It also reports whether the device
 * has a sensor of type 5 or is forced to use auto brightness.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.norbelor.launcher.widget.switcher.resolver.BrightnessResolverActivity;

import java.util.List;

public class BrightnessHelper {
    public static void launchBrightnessDialog(Context context, int mode, int value) {
        // A negative mode or value means none was given, so the current system setting is read
        // instead; 0 is a real value and passes through.
        if (mode < 0) {
            mode = getBrightnessMode(context);
        }
        int brightness = value < 0 ? getBrightness(context) : value;
        Intent intent = new Intent();
        intent.setClass(context, BrightnessResolverActivity.class);
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP with SINGLE_TOP
        // reuses a resolver already on top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mode", mode);
        intent.putExtra("value", brightness);
        context.startActivity(intent);
    }

    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0);
    }

    public static int getBrightness(Context context) {
        // When the setting is missing, BrightnessSwitcher.defaultBrightness is returned instead.
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness", BrightnessSwitcher.defaultBrightness);
    }

    public static boolean hasLightSensor(Context context) {
        // A forced auto-brightness device counts as having the sensor without querying
        // SensorManager.
        if (CompatUtils.isAutoBrightnessForced()) {
            return true;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        if (sensorManager == null) {
            return false;
        }
        List<Sensor> sensorList = sensorManager.getSensorList(5);
        return (sensorList == null || sensorList.isEmpty()) ? false : true;
    }
}
