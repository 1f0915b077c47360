package unnamed;

import android.content.Context;

/**
 * Keeps the last upload credentials ("<timestamp>%%<payload>") and the offset of the server's
 * clock to this device's.
 */
public class CredentialStore {

    static final String PREF_CREDENTIALS = "pref_upload_credentials";
    static final String PREF_TIME_OFFSET = "pref_upload_time_offset";

    public static void saveCredentials(Context context, String value) {
        if (value == null) {
            PreferenceHelper.removeDefault(context, PREF_CREDENTIALS);
        } else {
            PreferenceHelper.putString(context, PREF_CREDENTIALS, value);
        }
    }

    /** The stored credentials with their timestamp, or null. */
    public static S3Credentials loadCredentials(Context context) {
        String value = PreferenceHelper.getString(context, PREF_CREDENTIALS, null);
        if (value == null) {
            return null;
        }
        int sep = value.indexOf("%%");
        if (sep < 0) {
            return null;
        }
        try {
            S3Credentials c = S3Credentials.parse(value.substring(sep + 2));
            c.timestamp = Long.parseLong(value.substring(0, sep));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveTimeOffset(Context context, long offset) {
        PreferenceHelper.putLong(context, PREF_TIME_OFFSET, offset);
    }

    public static long loadTimeOffset(Context context) {
        return PreferenceHelper.getLong(context, PREF_TIME_OFFSET, 0);
    }
}
