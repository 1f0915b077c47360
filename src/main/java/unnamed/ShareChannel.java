/*
 * Share content that adds channel-specific text and a URL, plus a hook that says whether to skip
 * the chooser dialog.
 */
package unnamed;

import android.content.Context;

public abstract class ShareChannel extends ShareContent {
    public abstract String getChannelText(Context context);

    public abstract String getChannelUrl(Context context);

    public String getFacebookShareUrl(Context context) {
        // Reuses getUrlFor with a fixed package name and with required set to false.
        return getUrlFor(context, "com.facebook.katana", false);
    }

    public boolean shouldSkipDialog(Context context) {
        return false;
    }
}
