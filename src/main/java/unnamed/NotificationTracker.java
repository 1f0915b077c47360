package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps DeviceFlags2's cached unread-message and missed-call badge switches in step with the
 * preferences, whichever process changes them.
 */
public class NotificationTracker {
    private static SharedPreferences.OnSharedPreferenceChangeListener listener;

    public static synchronized void registerPrefsListener(Context context) {
        if (listener != null) {
            return;
        }
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if ("pref_notification_sms_enable".equals(key)) {
                    DeviceFlags2.setNotificationSms(prefs.getBoolean(key, true));
                } else if ("pref_notification_call_enable".equals(key)) {
                    DeviceFlags2.setNotificationCall(prefs.getBoolean(key, true));
                }
            }
        };
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }
}
