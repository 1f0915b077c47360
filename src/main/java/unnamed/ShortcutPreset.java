/*
 * Supplies the default action choices for each gesture. getShortcutsForGesture builds a fresh list
 * of ShortcutAction entries, each holding the gesture, the literal "1", a localized label and an
 * action id that ShortcutActions.handleShortcutAction handles. Gestures other than UP, DOWN,
 * DOUBLE_CLICK and LONG_CLICK get an empty list. loadShortcuts returns a new empty list whatever
 * its arguments.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShortcutPreset extends AppShortcutItem {
    public Intent.ShortcutIconResource shortcutIconResource;

    public static List<ShortcutAction> getShortcutsForGesture(Context context, GestureType gesture) {
        List<ShortcutAction> list = new ArrayList<ShortcutAction>();
        // Entries keep the order they are added in; for example, UP yields workspace menu first
        // and T9 search second. Each action id is paired with the same label resource under every
        // gesture.
        if(gesture == GestureType.UP){
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fl), "custom_shortcut_action_type_workspace_menu"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fk), "custom_shortcut_action_type_search_by_t9"));
        } else if(gesture == GestureType.DOWN){
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fg), "custom_shortcut_action_type_open_notification_bar"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fk), "custom_shortcut_action_type_search_by_t9"));
        } else if (gesture == GestureType.DOUBLE_CLICK) {
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fj), "custom_shortcut_action_type_search_by_index"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fi), "custom_shortcut_action_type_screen_lock"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fl), "custom_shortcut_action_type_workspace_menu"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fg), "custom_shortcut_action_type_open_notification_bar"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fk), "custom_shortcut_action_type_search_by_t9"));
        } else if (gesture == GestureType.LONG_CLICK) {
            // Only LONG_CLICK offers screen edit, which handleShortcutAction reports as unhandled.
            // LONG_CLICK has six entries, DOUBLE_CLICK five, and UP and DOWN two each.
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fh), "custom_shortcut_action_type_screen_edit"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fj), "custom_shortcut_action_type_search_by_index"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fi), "custom_shortcut_action_type_screen_lock"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fl), "custom_shortcut_action_type_workspace_menu"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fg), "custom_shortcut_action_type_open_notification_bar"));
            list.add(new ShortcutAction(gesture, "1", context.getString(R.string.fk), "custom_shortcut_action_type_search_by_t9"));
        }
        return list;
    }

    public static List<ShortcutPreset> loadShortcuts(Context context, boolean emptyapp) {
        // Neither context nor emptyapp is read; callers get a new, modifiable empty list.
        return new ArrayList<ShortcutPreset>();
    }

}
