/*
 * Maps string ids for custom shortcut actions to what the launcher does when they are triggered.
 * isShortcutAction recognizes twelve ids, and getComponentForAction ties three of them to activity
 * components. handleShortcutAction dispatches an id to launcher calls, intents or search, and
 * reports whether the action counts as handled. resolveNotificationHolder supplies the badge
 * holder that is cleared before an activity opens. Usage counts are stored in the "usage"
 * preference file under "custom_app_" keys, and buildShortcutSources exposes two fixed entries
 * whose item type reports those counts.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.IconView;
import com.norbelor.launcher.apps.components.notification.NotificationHolder;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.support.ClubActivity;
import com.norbelor.launcher.support.settings.WorkspaceSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShortcutActions {
    /**
     * The literals are the receivers of equals, so a null prefId simply returns false; the list
     * matches the ids handleShortcutAction branches on.
     */
    public static final boolean isShortcutAction(String prefId) {
        return "custom_shortcut_action_app_store".equals(prefId)
                || "custom_shortcut_action_app_suggest".equals(prefId)
                || "custom_shortcut_action_launcher_settings".equals(prefId)
                || "custom_shortcut_action_type_open_notification_bar".equals(prefId)
                || "custom_shortcut_action_type_workspace_menu".equals(prefId)
                || "custom_shortcut_action_type_search_by_t9".equals(prefId)
                || "custom_shortcut_action_type_search_by_index".equals(prefId)
                || "custom_shortcut_action_type_screen_lock".equals(prefId)
                || "custom_shortcut_action_type_club".equals(prefId)
                || "custom_shortcut_action_type_global_search".equals(prefId)
                || "custom_shortcut_action_type_screen_edit".equals(prefId)
                || "custom_shortcut_action_type_market".equals(prefId);
    }

    public static final boolean matchesComponent(String prefId, String pkg, String className) {
        // Only app_store, app_suggest and club produce a component, so any other id, including
        // null, gives false; app_store and app_suggest both match the same AppListActivity
        // component.
        final ComponentName cmp = getComponentForAction(prefId);
        return cmp != null && cmp.getPackageName().equals(pkg) && cmp.getClassName().equals(className);
    }

    public static final ComponentName getComponentForAction(String prefId) {
        if ("custom_shortcut_action_app_store".equals(prefId)) {
            return new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", AppListActivity.class.getName());
        } else if ("custom_shortcut_action_app_suggest".equals(prefId)) {
            return new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", AppListActivity.class.getName());
        } else if ("custom_shortcut_action_type_club".equals(prefId)) {
            return new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", ClubActivity.class.getName());
        }
        // Every id other than the three above, including null, maps to no component.
        return null;
    }

    /**
     * Unknown ids fall through every branch and return false. v and holder are used only by
     * app_store, app_suggest and club. gesture is forwarded only to the search actions, and param
     * is read only by screen_edit, which casts its first element to GridCellContextInfo.
     */
    public static final boolean handleShortcutAction(Launcher launcher, View v, String prefId, GestureType gesture, NotificationHolder holder, Object... param) {
        boolean result = false;

        if ("custom_shortcut_action_app_store".equals(prefId)) {
            // If a holder with a pending notification exists, its badge is cleared with an empty
            // string and the launcher gets a launch request keyed by the app-list component.
            holder = resolveNotificationHolder(v, holder);
            if (holder != null) {
                holder.refreshAppIconNotification("");
                launcher.openLaunchRequest(new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", AppListActivity.class.getName())), 0);
            }
            // The app list opens whether or not a holder was found.
            ExternalLinks.openIntent(launcher, new Intent(launcher, AppListActivity.class));
            result = true;
        } else if ("custom_shortcut_action_app_suggest".equals(prefId)) {
            // Same steps as app_store, so the two ids behave identically here.
            holder = resolveNotificationHolder(v, holder);
            if (holder != null) {
                holder.refreshAppIconNotification("");
                launcher.openLaunchRequest(new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", AppListActivity.class.getName())), 0);
            }
            ExternalLinks.openIntent(launcher, new Intent(launcher, AppListActivity.class));
            result = true;
        } else if ("custom_shortcut_action_launcher_settings".equals(prefId)) {
            // The settings activity returns its result to the launcher under request code 24.
            launcher.startActivityForResult(new Intent(launcher, WorkspaceSettingsActivity.class), 24);
            result = true;
        } else if ("custom_shortcut_action_type_open_notification_bar".equals(prefId)) {
            launcher.openNotificationBar();
            result = true;
        } else if ("custom_shortcut_action_type_workspace_menu".equals(prefId)) {
            // Both branches show the menu. Only when getWorkspaceMenu() was null beforehand is the
            // workspace also told that its menu is visible.
            if (launcher.getWorkspaceMenu() != null) {
                launcher.showWorkspaceMenu(true);
            } else {
                launcher.showWorkspaceMenu(true);
                launcher.getWorkspace().setMenuVisible(true);
            }
            result = true;
        } else if ("custom_shortcut_action_type_search_by_t9".equals(prefId)) {
            // The literal 3 is passed unchanged to showSearch by the T9, index and global search
            // actions alike.
            DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_T9, 3, gesture);
            result = true;
        } else if ("custom_shortcut_action_type_search_by_index".equals(prefId)) {
            DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_INDEX, 3, gesture);
            result = true;
        } else if ("custom_shortcut_action_type_screen_lock".equals(prefId)) {
            Intent intent = new Intent("com.norbelor.screenlock.action.main");
            intent.setPackage("com.norbelor.screenlock");
            // A null resolveActivity means no activity in that package handles the action, so a
            // download dialog is shown instead of a launch; either way the action counts as
            // handled.
            if (launcher.getPackageManager().resolveActivity(intent, 0) == null) {
                DownloadDialog.showDownloadDialog(launcher, launcher.getContentView(), 2147483645, launcher.getString(R.string.global_warmth_warning),
                        launcher.getString(R.string.hz), DownloadDialog.getDownloadInfo("com.norbelor.screenlock"),
                        "http://downloads.example/get/apk?pkg=com.norbelor.screenlock&lc=90001",
                        launcher.getString(R.string.fi),
                        "com.norbelor.screenlock",
                        "referrer=aq_tranid%3dYOUR_TRAN_ID%26pid%3dYOUR_PID%26c%3dYOUR_CAMPAIGN", 1, Launcher.class);
            } else {
                IntentLauncher.launchIntent(launcher, intent);
            }
            result = true;
        } else if ("custom_shortcut_action_type_club".equals(prefId)) {
            // The club action first reports a statistics event. It then clears the badge, and
            // starts ClubActivity with startActivity rather than through ExternalLinks.
            StatReporter.reportAction("KQ");
            holder = resolveNotificationHolder(v, holder);
            if (holder != null) {
                holder.refreshAppIconNotification("");
                launcher.openLaunchRequest(new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", ClubActivity.class.getName())), 0);
            }
            launcher.startActivity(new Intent(launcher, ClubActivity.class));
            result = true;
        } else if ("custom_shortcut_action_type_global_search".equals(prefId)) {
            // Unlike the other search actions, global search also passes the static
            // SearchManager.keyword field to showSearch.
            DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_GLOBAL, 3, gesture, SearchManager.keyword);
            result = true;
        } else if ("custom_shortcut_action_type_screen_edit".equals(prefId)) {
            if (launcher.getWorkspace() != null) {
                // Outside edit mode it enters with the optional cell info from param[0], or null
                // when param is null or empty. Already in edit mode, it calls setEditMode(true).
                // When getWorkspace() is null, nothing is done.
                if (!launcher.getWorkspace().isInEditMode()) {
                    launcher.enterEditMode(param != null && param.length > 0 ? (GridCellContextInfo) param[0] : null);
                } else {
                    launcher.setEditMode(true);
                }
            }
            // Editing the screen is not reported as a handled action
            result = false;
        } else if ("custom_shortcut_action_type_market".equals(prefId)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // ACTION_MAIN with CATEGORY_APP_MARKET asks the system for the device's app-market
            // app, and FLAG_ACTIVITY_NEW_TASK runs it in its own task.
            intent.addCategory(Intent.CATEGORY_APP_MARKET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentLauncher.launchIntent(launcher, intent);
            result = true;
        }

        return result;
    }

    /**
     * A missing holder is taken from the view when the view is an IconView. Any holder without a
     * notification becomes null, so callers skip badge clearing. Example: holder null and v an
     * IconView with no notification gives null.
     */
    public static NotificationHolder resolveNotificationHolder(View v, NotificationHolder holder) {
        if (holder == null && v instanceof IconView) {
            holder = (NotificationHolder) v;
        }
        if (holder != null && !holder.hasNotification()) {
            holder = null;
        }
        return holder;
    }

    public static boolean isCustomShortcut(AppShortcutItem item) {
        // True only for a non-null widget item whose intent action equals the custom shortcut
        // action string.
        return item != null && item.getIntent() != null && item.isWidget()
                && "com.norbelor.launcher.custom_shortcut_action".equals(item.getIntent().getAction());
    }

    public static void incrementUsage(Context context, String key, int amount) {
        // Reads the current count (0 if unset) and stores count plus amount. Example: key
        // "app_list" with stored 4 and amount 1 writes 5 under "custom_app_app_list".
        PreferenceHelper.putInt(context, "usage", "custom_app_" + key, getUsage(context, key) + amount);
    }

    public static int getUsage(Context context, String key) {
        return PreferenceHelper.getInt3(context, "usage", "custom_app_" + key, 0);
    }

    /**
     * Gives the usage key for the two in-package activities, matching the keys
     * buildShortcutSources reads. A null intent, a missing component, another package or another
     * class returns null.
     */
    public static String getIntentKey(Intent intent) {
        if (intent != null && intent.getComponent() != null && "launcher.samsung.galaxy.s7.edge.s8.theme".equals(intent.getComponent().getPackageName())) {
            if (AppListActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return "app_list";
            } else if (ThemesStore.class.getName().equals(intent.getComponent().getClassName())) {
                return "theme_store";
            }
        }
        return null;
    }

    /**
     * Returns two anonymous entries, the app list first and then the theme store. Each builds a
     * fresh explicit intent on every getIntent call and takes its icon from the cache by that
     * intent. Each ignores setIcon and setLabel, reports itself installed but not enabled, and
     * returns 0 for id, sort order and status.
     */
    public static List<LaunchableItem> buildShortcutSources(final Context context) {
        List<LaunchableItem> sources = new ArrayList<LaunchableItem>();
        sources.add(new LaunchableItem() {
            @Override
            public Intent getIntent() {
                return new Intent(context, AppListActivity.class);
            }

            @Override
            public IconHolder getIcon(IconCache iconCache) {
                return iconCache.getIconForIntent(getIntent());
            }

            @Override
            public void setIcon(IconHolder icon) {
            }

            @Override
            public boolean isInstalledFor(Context context) {
                return true;
            }

            @Override
            public String getTitle() {
                return context.getString(R.string.custom_shortcut_action_app_suggest);
            }

            @Override
            public void setLabel(String label) {

            }

            @Override
            public long getItemId2() {
                return 0;
            }

            @Override
            public long getSortOrder() {
                return 0;
            }

            @Override
            public int getItemType() {
                // Returns the stored usage count for "app_list" rather than a fixed type, so the
                // value rises as incrementUsage is called with that key.
                return getUsage(context, "app_list");
            }

            @Override
            public int getStatus() {
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        });

        sources.add(new LaunchableItem() {
            @Override
            public Intent getIntent() {
                return new Intent(context, ThemesStore.class);
            }

            @Override
            public IconHolder getIcon(IconCache iconCache) {
                return iconCache.getIconForIntent(getIntent());
            }

            @Override
            public void setIcon(IconHolder icon) {
            }

            @Override
            public boolean isInstalledFor(Context context) {
                return true;
            }

            @Override
            public String getTitle() {
                return context.getString(R.string.a1t);
            }

            @Override
            public void setLabel(String label) {

            }

            @Override
            public long getItemId2() {
                return 0;
            }

            @Override
            public long getSortOrder() {
                return 0;
            }

            @Override
            public int getItemType() {
                // Returns the stored usage count for "theme_store", in the same way as the
                // app-list entry.
                return getUsage(context, "theme_store");
            }

            @Override
            public int getStatus() {
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        });
        return sources;
    }
}
