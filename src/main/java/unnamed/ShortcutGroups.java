/*
 * Picks a group title and key for a pair of folder items, together with the category index behind
 * it. Each item's CategoryStore index selects an entry from two parallel string arrays. Otherwise,
 * custom shortcut-action intents and card widgets map to a home-shortcuts group. The second item's
 * group takes priority, then the first item's, and failing both a default group with index -1.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShortcutGroups {
    
    public static Pair<ShortcutNameKey, Integer> resolveGroup(Context context, FolderChildItem info1, FolderChildItem info2) {
        CategoryStore cs = CategoryStore.getInstance(context);
        int cat1 = cs.getCategoryIndex(info1.getIntent());
        int cat2 = cs.getCategoryIndex(info2.getIntent());

        ShortcutNameKey g1 = getGroupForItem(context, info1, cat1);
        ShortcutNameKey g2 = getGroupForItem(context, info2, cat2);

        Pair<ShortcutNameKey, Integer> pg = null;

        if (g2 != null) { // info2 has priority
            pg = new Pair(g2, Integer.valueOf(cat2));
        } else if (g1 != null) {
            pg = new Pair(g1, Integer.valueOf(cat1));
        } else {
            // Example: cat1 2 and cat2 -1 with info2 in no group returns the pair (g1, 2). If
            // neither item has a group, the result is the default group with -1.
            pg = new Pair(getDefaultGroup(context), Integer.valueOf(-1));
        }

        return pg;
    }

    private static ShortcutNameKey getGroupForItem(Context context, FolderChildItem info, int cat) {
        if (cat != -1) {
            // Both arrays are read with the same index, so the key array must be at least as long
            // as the title array. An index beyond the titles falls through to the checks below.
            String[] cats = context.getResources().getStringArray(R.array.t);
            if (cat >= 0 && cat < cats.length) {
                String[] keys = context.getResources().getStringArray(R.array.u);
                return new ShortcutNameKey(cats[cat], keys[cat]);
            }
        }

        // Only intents with the launcher's custom shortcut action and a recognized shortcut type
        // qualify. The returned pair still carries this item's category, possibly -1.
        if (info.getIntent() != null
                && "com.norbelor.launcher.custom_shortcut_action".equals(info.getIntent().getAction())
                && ShortcutActions.isShortcutAction(info.getIntent().getType())) {
            return new ShortcutNameKey(context.getString(R.string.mh),
                    "group_home_shortcuts");
        } else if (info instanceof LauncherWidgetItem) {
            if (((LauncherWidgetItem) info).widgetInfo != null && ((LauncherWidgetItem) info).widgetInfo instanceof LauncherCardItem) {
                return new ShortcutNameKey(context.getString(R.string.mh),
                        "group_home_shortcuts");
            } else {
                return null;
            }
        }

        return null;
    }

    private static ShortcutNameKey getDefaultGroup(Context context) {
        return new ShortcutNameKey(context.getString(R.string.iu),
                "folder_name");
    }
    

}
