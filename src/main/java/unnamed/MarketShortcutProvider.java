/*
 * Fills a launcher item row with an app-store shortcut. The market package's own launch intent is
 * used when it has one. Otherwise a custom-shortcut intent is used if any activity handles the
 * APP_MARKET category. It returns false when neither exists.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MarketShortcutProvider extends SuggestFilter
{
    /**
     * Tried first, and added to the caller's set when used so other providers can skip it.
     */
    private final String marketPackage;
    
    public MarketShortcutProvider() {
        this.marketPackage = "com.android.vending";
    }
    
    @Override
    public boolean addValues(final Context context, final ContentValues values, final Set<String> set) {
        final Intent marketIntent = PackageUtils.getLaunchIntent(context, this.marketPackage);
        if (marketIntent != null) {
            values.put("intent", marketIntent.toUri(0));
            // itemType 0 is a plain app launch; the fallback below uses 1 and must supply its own
            // title and icon.
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("category", 0);
            set.add(this.marketPackage);
        }
        else {
            // fall back to a custom shortcut if any app market is installed
            final Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.addCategory("android.intent.category.APP_MARKET");
            final List<ResolveInfo> activities = context.getApplicationContext().getPackageManager().queryIntentActivities(intent2, 0);
            if (activities != null && activities.size() > 0) {
                final Intent intent3 = new Intent("com.norbelor.launcher.custom_shortcut_action");
                intent3.setType("custom_shortcut_action_type_market");
                values.put("intent", intent3.toUri(0));
                values.put("itemType", 1);
                values.put("spanX", 1);
                values.put("spanY", 1);
                values.put("category", 0);
                values.put("titleResource", R.string.custom_shortcut_action_app_store);
                values.put("iconType", 0);
                // The title and icon are this app's own resources, hence its own package name.
                values.put("iconPackage", context.getPackageName());
                values.put("iconResource", R.drawable.app_com_android_vending);
            }
            else {
                // Leaves values unfilled and the set unchanged.
                return false;
            }
        }
        return true;
    }
}
