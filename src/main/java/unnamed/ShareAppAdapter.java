/*
 * Builds the list of share targets for the share dialog and renders each one as an icon tile. The
 * constructor wraps each non-null caller-supplied ShareAction in an ActionItem. It then asks the
 * PackageManager for activities that accept the given action and MIME type, and turns each into an
 * ActivityItem. Every item gets an order value, and the combined list is sorted once by order and
 * then by label, so positions do not change afterwards. getView builds the tiles, and getItem
 * returns the entry that a caller attaches to each tile.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShareAppAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<ShareItem> items = new ArrayList<ShareItem>();
    private int iconSize;

    public ShareAppAdapter(final Context context, final String pkg, final String action, final String dataType, ShareAction... shareActions) {
        inflater = LayoutInflater.from(context);
        // Tile icon size is 60 dp converted to pixels for this display.
        iconSize = ThemeResources.dipToPixels(context, 60f);

        if (shareActions != null) {
            for (final ShareAction shareAction : shareActions) {
                if (shareAction != null) {
                    // The anonymous item forwards perform to the wrapped action, so the dialog can
                    // treat caller actions and apps through the same ShareItem fields.
                    ActionItem item = new ActionItem() {
                        @Override
                        public void perform() {
                            shareAction.perform();
                        }
                    };
                    item.label = shareAction.getLabel();
                    item.icon = shareAction.getIcon();
                    // Caller actions keep their own order values, while ranked apps start at 10,
                    // so an action ordered below 10 sorts ahead of every ranked app.
                    item.order = shareAction.getOrder();
                    items.add(item);
                }
            }
        }

        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(dataType);
        // A null or empty package leaves the query open to every installed app; otherwise only
        // that package's activities are listed.
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        for (ResolveInfo info : list) {
            // Skips one specific activity of one package; every other resolved activity becomes an
            // item.
            if (!"com.tencent.mm".equals(info.activityInfo.applicationInfo.packageName) || !"com.tencent.mm.ui.tools.AddFavoriteUI".equals(info.activityInfo.name)) {
                ActivityItem item = new ActivityItem();
                item.label = info.loadLabel(pm);
                // Falls back to the activity class name when no label loads, then trims the label,
                // including ideographic spaces.
                if (item.label == null) {
                    item.label = info.activityInfo.name;
                }
                item.label = StringUtils.trimWhitespace(item.label == null ? null : item.label.toString());
                // A failure while loading the icon is ignored, which leaves the item without an
                // icon.
                try {
                    item.icon = info.loadIcon(pm);
                } catch (Exception e) {
                }
                // Ranks by the preferred order list, where an exact package/activity entry takes
                // priority over a bare package entry. For example, index 2 gives order 12, and no
                // entry gives Integer.MAX_VALUE, which places the app after all ranked ones.
                int index = ShareDialog.getOrderedPackages().indexOf(info.activityInfo.packageName + "/" + info.activityInfo.name);
                if (index == -1) {
                    index = ShareDialog.getOrderedPackages().indexOf(info.activityInfo.packageName);
                }
                item.order = index < 0 ? Integer.MAX_VALUE : (index + 10);

                item.component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                items.add(item);
            }
        }
        // Sorting here fixes item positions, which getItem, getView and the item ids all depend
        // on.
        Collections.sort(items, sortComparator);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a tile only when no view is passed in, and every call re-applies icon, text and
     * styling, because a reused tile still shows its previous item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ge, parent, false);
        }

        // The root of the inflated layout is expected to be a ScreenEditIcon for this cast.
        ScreenEditIcon item = (ScreenEditIcon) convertView;
        ShareItem shareItem = items.get(position);
        item.setPressingColorFilterEnabled(true);
        item.setPressingColorFilter(ShareDialog.pressedColorFilter);
        item.setIcon(shareItem.icon);
        item.setText(shareItem.label);
        item.setIconSize(iconSize);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(0xff414141);
        return item;
    }

    /**
     * A single static comparator sorts by ascending order, then compares labels with the default
     * locale's Collator, so apps with equal order sort alphabetically for the user's language.
     */
    private static Comparator<ShareItem> sortComparator = new Comparator<ShareItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ShareItem o1, ShareItem o2) {
            return compareItems(o1, o2);
        }

        public final int compareItems(ShareItem o1, ShareItem o2) {
            if (o1.order != o2.order) {

                return o1.order - o2.order;
            }
            return collator.compare(o1.label, o2.label);
        }
    };
}
