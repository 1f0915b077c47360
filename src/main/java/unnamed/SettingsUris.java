package unnamed;

import android.net.Uri;

/**
 * URI of the lock screen's settings table in LockscreenProvider; a setting's own URI is this one
 * with its name appended.
 */
public class SettingsUris {
    public static final Uri CONTENT_URI = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme/settings");
}
