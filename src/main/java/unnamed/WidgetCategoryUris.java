package unnamed;

import android.net.Uri;

/**
 * The DIY widget categories table of the lock screen provider.
 */
public class WidgetCategoryUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AppProviderUris.BASE_URI, "diy_categorys");
}
