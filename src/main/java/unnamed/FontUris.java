package unnamed;

import android.net.Uri;

/**
 * URI of the lock screen's downloaded-fonts table (diy_fonts) in LockscreenProvider.
 */
public class FontUris {
    public static final Uri CONTENT_URI = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme/diy_fonts");
}
