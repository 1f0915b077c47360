package unnamed;

import android.net.Uri;

/**
 * The base of the lock screen provider's URIs (LockscreenProvider); tables are appended as paths.
 */
public class AppProviderUris {
    public static final Uri BASE_URI = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme");
}
