package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The selected icon pack's icon for an activity; null when no pack is selected or the pack has
 * none, so the theme and the app's own icon are tried next.
 */
public class IconResolver {

    public static Drawable resolve(Context context, ResolveInfo info) {
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        Bitmap icon = IconThemeHelper.getThemedIcon(context, component, null,
                info.loadIcon(context.getPackageManager()), 0);
        return icon == null ? null : new IconHolder(icon);
    }
}
