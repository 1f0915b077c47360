/*
 * Static helpers for folders. They read and write the snapshot-display preference, return fixed
 * small and large folder spans, and refresh folder icons on the workspace pages and in the open
 * folder view. They also build the Intent that opens AppListExMultiple to edit a folder's
 * contents. That Intent carries the folder's identity plus parallel lists that describe its
 * existing items grouped by kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.graphics.Bitmap;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;
import com.norbelor.launcher.component.choiceapps.AppListExMultiple;

import java.util.ArrayList;

public class FolderHelper {

    public static boolean isSnapshotDisplay(Context context) {
        // An unset preference defaults to "0", which counts as snapshot display on.
        String value = PreferenceHelper.getString3(context, "pref_key_folder_snapshot_display", "0");
        return "0".equals(value);
    }

    /**
     * The value is written first, then SizeHolder is reloaded and the app controller refreshes
     * folders so existing folders show the change.
     */
    public static void setSnapshotDisplay(Context context, String value) {
        PreferenceHelper.putString(context, "pref_key_folder_snapshot_display", value);
        SizeHolder.getInstance(context).reload(context);
        ((App) context.getApplicationContext()).getController().refreshFolders();
    }

    /**
     * Each call returns a new array, so callers may change it freely.
     */
    public static int[] getSmallFolderSpan() {
        int spanX = 2;
        int spanY = 2;
        return new int[]{spanX, spanY};
    }

    public static int[] getLargeFolderSpan() {
        int spanX = 3;
        int spanY = 3;
        return new int[]{spanX, spanY};
    }

    public static void refreshFolderIcons(Launcher launcher) {
        if (launcher.getWorkspace() != null) {
            refreshFolderIconsIn(launcher.getWorkspace());
        }

        if (launcher.getFolderView() != null) {
            launcher.getFolderView().refresh();
        }
    }

    private static void refreshFolderIconsIn(Workspace2 workspace) {
        // Searches only two levels: direct CellLayout children of the workspace and the
        // UserFolderIcon views directly inside them.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof CellLayout) {
                CellLayout page = (CellLayout) workspace.getChildAt(i);

                for (int j = 0; j < page.getChildCount(); j++) {
                    if (page.getChildAt(j) instanceof UserFolderIcon) {
                        ((UserFolderIcon)page.getChildAt(j)).refreshFolderIcon();
                    }
                }
            }
        }
    }

    public static Intent createAppListIntent(Context context, FolderInfo<?, ?> info) {
        FolderIconHost adapter = info.getFolderIconHost();
        // The folder icon is refreshed before the folder's items are read, if the folder has an
        // icon host.
        if (null != adapter) {
            adapter.refreshFolderIcon();
        }

        Intent i = new Intent(context, AppListExMultiple.class);
        // The folder's timestamp is the identifier the target activity receives.
        i.putExtra("intent_target", info.getTimestamp());

        if (info instanceof FolderItem) {
            FolderItem fm = (FolderItem) info;
            i.putExtra("category", fm.getCategory());
        }

        i.putExtra("intent_target_type", 0);
        i.putExtra("title", info.getName());

        int itemSize = info.getItems().size();

        ArrayList<Intent> intents = new ArrayList(itemSize);
        ArrayList<Long> shortcutIds = new ArrayList();
        ArrayList<String> names = new ArrayList();
        ArrayList<Bitmap> bitmaps = new ArrayList();
        ArrayList<ShortcutIconResource> iconResources = new ArrayList();
        ArrayList<Integer> shortcutPositions = new ArrayList();
        ArrayList widgetViewTypeIds = new ArrayList();
        ArrayList<Integer> widgetViewPositions = new ArrayList();

        IconCache iconCache = IconCache.getInstance(context);

        // Sorts each item into one of three groups, keeping its index in the folder. For items
        // [app, shortcut, LauncherWidgetItem], intents holds the app, shortcutPositions is [1] and
        // widgetViewPositions is [2]. isWidget is tested first, so a LauncherWidgetItem for which
        // it is true lands in the shortcut lists.
        for (int i1 = 0; i1 < itemSize; ++i1) {
            WorkspaceItem info1 = (WorkspaceItem) info.getItems().get(i1);


            if (info1.isWidget()) {
                shortcutIds.add(info1.getItemId());
                names.add(String.valueOf(info1.getLabel()));
                // The five shortcut lists stay parallel, one entry per shortcut. Exactly one of
                // bitmap and icon resource is non-null in each pair.
                if (info1.getIconResource() != null) {
                    bitmaps.add(null);
                    iconResources.add(info1.getIconResource());
                } else {
                    bitmaps.add(BitmapUtils.drawableToBitmap(info1.getIconDrawable(iconCache)));
                    iconResources.add(null);
                }
                shortcutPositions.add(Integer.valueOf(i1));
            } else if (info1 instanceof LauncherWidgetItem){
                widgetViewTypeIds.add(((LauncherWidgetItem)info1).widgetData);
                widgetViewPositions.add(Integer.valueOf(i1));
            } else {
                // Other items add only their intent, with no position, so intents keep folder
                // order alone.
                intents.add(info1.getIntent());
            }
        }

        i.putParcelableArrayListExtra("intent_existing_intent", intents);
        i.putExtra("intent_existing_shortcut_id", shortcutIds);
        i.putExtra("intent_existing_shortcut_title", names);
        i.putExtra("intent_existing_shortcut_icon_bitmap", bitmaps);
        i.putExtra("intent_existing_shortcut_icon_resource", iconResources);
        i.putExtra("intent_existing_shortcut_position", shortcutPositions);
        i.putExtra("intent_existing_widgetview_type_id", widgetViewTypeIds);
        i.putExtra("intent_existing_widgetview_position", widgetViewPositions);

        return i;
    }

}
