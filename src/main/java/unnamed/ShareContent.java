/*
 * Base for what gets shared. Subclasses supply the subject, the text and per-app URLs, and
 * buildText fills the URL's format placeholder with extra text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public abstract class ShareContent {
    public abstract String getSubject(Context context);

    public abstract String getDefaultText(Context context);

    public abstract String getTextFor(Context context, String pkg);

    public abstract String getUrlFor(Context context, String pkg, boolean required);


    /**
     * The dynamic flag is passed on as getUrlFor's required argument.
     */
    public String buildText(Context context, String pkg, String extra, boolean dynamic) {
        String url = getUrlFor(context, pkg, dynamic);
        return formatWith(url, extra);
    }

    public View getExtraView() {
        return null;
    }

    protected String formatWith(String url, String referrer) {
        // The URL is used as a String.format pattern only when both values are non-empty; for
        // example, a pattern ending in %s with "abc" ends in "abc". Otherwise the URL is returned
        // unchanged, and it may be null.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(referrer) ? String.format(url, referrer) : url;
    }
}
