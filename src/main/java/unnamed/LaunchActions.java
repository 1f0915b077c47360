package unnamed;

import android.provider.MediaStore;
import android.provider.Settings;
import android.content.Context;

/**
 * Finds the LaunchAction of a toggle by its type: sync ("1"), Wi-Fi ("2"), Bluetooth ("3"), ringer
 * ("6") and brightness ("9") open their settings pages, the camera toggle ("7") the camera. Other
 * toggles have none.
 */
public class LaunchActions {

    public static LaunchAction create(Context context, ToggleSwitcher switcher) {
        return resolve(context, switcher);
    }

    public static LaunchAction resolve(Context context, ToggleSwitcher switcher) {
        String type = switcher.getType();
        if ("2".equals(type)) {
            return new LaunchAction(Settings.ACTION_WIFI_SETTINGS);
        } else if ("1".equals(type)) {
            return new LaunchAction(Settings.ACTION_SYNC_SETTINGS);
        } else if ("3".equals(type)) {
            return new LaunchAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if ("9".equals(type)) {
            return new LaunchAction(Settings.ACTION_DISPLAY_SETTINGS);
        } else if ("6".equals(type)) {
            return new LaunchAction(Settings.ACTION_SOUND_SETTINGS);
        } else if ("7".equals(type)) {
            return new LaunchAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        return null;
    }
}
