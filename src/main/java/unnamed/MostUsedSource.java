/*
 * Builds up to nine quick-access items. It merges the controller's app list with the shortcut
 * sources, drops the app-list shortcut, and sorts with UsageComparator. It then takes items in
 * that order, skipping type-0 items and the activity that handles image capture.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MostUsedSource extends SourceFactory {

    private static final Comparator<LaunchableItem> USAGE_ORDER = new UsageComparator();

    @Override
    public void prepare(Context context) {
        // Computed only once. If items is already set, prepare leaves it unchanged.
        if (items != null) {
            return;
        }

        App app = (App) context.getApplicationContext();
        ArrayList<LaunchableItem> apps = app.getController().getAllApps();
        List<LaunchableItem> shortcuts = ShortcutActions.buildShortcutSources(context);
        // Removes any shortcut whose target component is AppListActivity; shortcuts with no intent
        // or no component are kept.
        for (Iterator<LaunchableItem> iter = shortcuts.iterator(); iter.hasNext(); ) {
            LaunchableItem item = iter.next();
            if (item.getIntent() != null && item.getIntent().getComponent() != null &&
                    item.getIntent().getComponent().getClassName().equals(AppListActivity.class.getName())) {
                iter.remove();
            }
        }

        // Shortcuts join the app list before sorting, so both compete for the same nine slots.
        apps.addAll(shortcuts);
        Collections.sort(apps, USAGE_ORDER);
        items = new ArrayList<QuickAccessItem>(9);
        // Resolves the activity for ACTION_IMAGE_CAPTURE so it can be excluded. If nothing
        // resolves, the result is null and no item matches it.
        ComponentName imageCapture = IntentLauncher.resolveActivity(context, null, null,
                MediaStore.ACTION_IMAGE_CAPTURE, null, null, null);

        for (LaunchableItem item : apps) {
            if (items.size() >= 9) {
                break;
            }

            // Items of type 0 are skipped. Items with no intent or component are kept. Items whose
            // component equals the camera activity are skipped.
            if (item.getItemType() != 0 && (item.getIntent() == null || item.getIntent().getComponent() == null
                    || !item.getIntent().getComponent().equals(imageCapture))) {
                items.add(new AppQuickAccessItem(item));
            }
        }
    }

    @Override
    public String getKey() {
        return "mostUsed";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.tb);
    }
}
