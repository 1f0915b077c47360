/*
 * Builds database rows for the default dockbar shortcuts. Each action key becomes either fixed
 * special-item values (allapps, topsites) or a resolved activity packed into a launcher intent
 * with its label. buildShortcutMap makes rows for six keys in slot order and skips keys that yield
 * none. getDefaultShortcuts then picks a subset and renumbers cellX so the chosen rows fill
 * consecutive slots from 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DockbarShortcuts {

    /**
     * Maps an action key to the activity that handles it. An unrecognised key returns null, as
     * does any branch whose lookup yields null.
     */
    public static final ComponentName resolveComponent(final Context c, String actionString) {
        ComponentName componentName = null;
        if ("contacts".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, null, null,
                    Intent.ACTION_VIEW, "content://com.android.contacts/contacts", null, null);
        } else if ("contacts2".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, null, null,
                    Intent.ACTION_DIAL, null, null, null);
        } else if ("mms".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, null, null,
                    Intent.ACTION_MAIN, null, "vnd.android-dir/mms-sms", null);
        } else if ("browser".equals(actionString)) {
            // Prefers a launcher activity inside the default browser's package, passing the
            // default activity's name to findActivityName.
            ResolveInfo defaultBrowser = LauncherUtils.getDefaultBrowser(c);
            if (defaultBrowser != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN,null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                String pkg = defaultBrowser.activityInfo.packageName;
                intent.setPackage(pkg);
                String cls = IntentLauncher.findActivityName(
                        c.getPackageManager(), intent, defaultBrowser.activityInfo.name);
                if (cls != null) {
                    componentName = new ComponentName(pkg, cls);
                }
            }
            // Reached when there is no default browser or no activity name was found; it falls
            // back to whatever resolves a browsable VIEW of the default search URL.
            if (componentName == null) {
                String url = LauncherUtils.getDefaultSearchUrl(c);
                componentName = IntentLauncher.findComponent(c, null, null,
                        Intent.ACTION_VIEW, url, null, Intent.CATEGORY_BROWSABLE);
            }
        } else if ("email".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, "com.android.email", null,
                        null, null, null, null);
        } else if ("calendar".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, "com.android.calendar",
                        "com.android.calendar.LaunchActivity", null, null, null, null);
        } else if ("camera".equals(actionString)) {
            componentName = IntentLauncher.findComponent(c, null, null,
                        MediaStore.ACTION_IMAGE_CAPTURE, null, null, null);
        }
        return componentName;
    }

    /**
     * Returns the row for one action key at the given dockbar slot, or null when the key resolves
     * to nothing or the lookup throws.
     */
    public static ContentValues createShortcutValues(Context context,
            String actionString, int position) {
        ContentValues values = null;

        // allapps and topsites resolve no activity: they get itemType 5 and an appWidgetId read
        // from an integer resource, with no intent or title.
        if ("allapps".equals(actionString)) {
            values = new ContentValues();
            values.put("itemType", Integer.valueOf(5));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY", Integer.valueOf(1));
            values.put("container", Integer.valueOf(-101));
            values.put("cellX", position);
            values.put("cellY", Integer.valueOf(0));
            values.put("appWidgetId", context.getResources().getInteger(R.integer.i));
        } else if ("topsites".equals(actionString)) {
            values = new ContentValues();
            values.put("itemType", Integer.valueOf(5));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY",Integer.valueOf(1));
            values.put("container",Integer.valueOf(-101));
            values.put("cellX", position);
            values.put("cellY", Integer.valueOf(0));
            values.put("appWidgetId", context.getResources().getInteger(R.integer.a3));
        } else {
            final PackageManager packageManager = context.getPackageManager();

            ComponentName componentName = null;
            try {
                componentName = resolveComponent(context, actionString);

                // values is still null in this branch, so the key is dropped by the caller.
                if (componentName == null) {
                    return values;
                }

                ActivityInfo info;
                // If the package is not found under its current name, the lookup is retried once
                // with the name returned by currentToCanonicalPackageNames; a second failure lands
                // in the catch below.
                try {
                    info = packageManager.getActivityInfo(componentName, 0);
                } catch (PackageManager.NameNotFoundException nnfe) {
                    String packageName = componentName.getPackageName();
                    String[] packages = packageManager.currentToCanonicalPackageNames(new String[] {
                        packageName
                    });
                    componentName = new ComponentName(packages[0], componentName.getClassName());
                    info = packageManager.getActivityInfo(componentName, 0);
                }

                ContentValues shortcutValues = new ContentValues();
                // The stored intent is a MAIN/LAUNCHER intent pinned to the resolved component,
                // started as a new task, and carrying the action key in extra_action_type.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("extra_action_type", actionString);

                shortcutValues.put("intent", intent.toUri(0));
                // The title is the activity's label as loaded at the time the row is built.
                shortcutValues.put("title", info.loadLabel(packageManager).toString());
                shortcutValues.put("itemType", Integer.valueOf(0));
                shortcutValues.put("spanX", Integer.valueOf(1));
                shortcutValues.put("spanY", Integer.valueOf(1));
                shortcutValues.put("container", Integer.valueOf(-101));
                shortcutValues.put("cellX", position);
                shortcutValues.put("cellY", Integer.valueOf(0));
                return shortcutValues;

            } catch (Exception ex) {
                // Any failure is logged and the method falls through to return null, so this key
                // gets no row.
                Log.w("Launcher.DockbarShortcutHandler", "Unable to add favorite: " + componentName, ex);
            }
        }
        return values;
    }

    public static Map<String, ContentValues> buildShortcutMap(Context context) {
        // LinkedHashMap keeps insertion order, so iteration follows slots 0 to 5. Keys with null
        // values are absent rather than mapped to null.
        Map<String, ContentValues> shortcutMap = new LinkedHashMap();
        addShortcut(context, "contacts2", 0, shortcutMap);
        addShortcut(context, "mms", 1, shortcutMap);
        addShortcut(context, "allapps", 2, shortcutMap);
        addShortcut(context, "camera", 3, shortcutMap);
        addShortcut(context, "browser", 4, shortcutMap);
        addShortcut(context, "topsites", 5, shortcutMap);
        return shortcutMap;
    }

    private static void addShortcut(Context context,
            String actionString, int position, Map<String, ContentValues> shortcutMap) {
        ContentValues values = createShortcutValues(context, actionString, position);
        if (values != null) {
            shortcutMap.put(actionString, values);
        }
    }

    public static boolean isEnabled(Context context) {
        // Always true, so getDefaultShortcuts always takes the first array, which includes
        // allapps.
        return true;
    }

    public static List<ContentValues> getDefaultShortcuts(Context context) {
        // browser is built into the map but appears in neither list, so it never reaches the
        // defaults.
        return buildShortcutList(context,
                isEnabled(context) ?
                        new String[] {
                            "contacts2",
                            "mms",
                            "allapps",
                            "camera",
                            "topsites"
                        } :

                        new String[] {
                            "contacts2",
                            "mms",
                            "camera",
                            "topsites"
                        }
            );
    }

    /**
     * Takes keys in the given order and skips those missing from the map.
     */
    private static List<ContentValues> buildShortcutList(Context context, String... keys) {
        Map<String, ContentValues> shortcutMap = buildShortcutMap(context);
        List<ContentValues> shortcutList = new ArrayList();
        for (String key : keys) {
            if (shortcutMap.containsKey(key)) {
                shortcutList.add(shortcutMap.get(key));
            }
        }

        // Overwrites cellX on the same ContentValues objects, closing gaps. For example, if mms
        // yields no row, contacts2, allapps, camera and topsites get 0, 1, 2, 3 instead of 0, 2,
        // 3, 5.
        int position = 0;
        for (ContentValues values : shortcutList) {
            values.put("cellX", position++);
        }

        return shortcutList;
    }
}
