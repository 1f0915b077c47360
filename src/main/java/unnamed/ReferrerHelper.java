package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The referrer added to market links this app opens: the app's own package as the source.
 */
public class ReferrerHelper {
	public static String getReferrerParam(Context context) {
		return "referrer=" + Uri.encode("utm_source=" + context.getPackageName());
	}
}
