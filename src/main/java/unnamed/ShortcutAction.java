/*
 * Represents the action bound to a gesture, stored as the string "type,action,label". Type "1" is
 * a real action that can run; listAll puts a type "0" placeholder first, labelled with the w0
 * string. parse reverses toString, and equality and hashing use only type and action, so two
 * actions that differ only in label are equal.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShortcutAction extends ShortcutOption {
    public static final String DEFAULT_SHORTCUT_TYPE = "1";
    public static final String SHORTCUT_TYPE_GLOBAL_SEARCH = "custom_shortcut_action_type_global_search";
    public static final String SHORTCUT_TYPE_WORKSPACE_MENU = "custom_shortcut_action_type_workspace_menu";
    public final String type;
    public final String label;
    public final String action;

    public ShortcutAction(final GestureType owner, String type, String label, String action) {
        super(owner);
        this.type = type;
        this.label = label;
        this.action = action;
    }
    
    /**
     * Only type "1" shows its own label; every other type shows the w0 string, the same as the
     * placeholder.
     */
    public String getLabel(Context context) {
        if (DEFAULT_SHORTCUT_TYPE.equals(type)) {
            return label;
        } else {
            return context.getString(R.string.w0);
        }
    }

    /**
     * The parameter type hides the field, so this.type is used for the check; any type other than
     * "1" does nothing.
     */
    public void execute(GestureType type, Launcher launcher, Object... param) {
        if (DEFAULT_SHORTCUT_TYPE.equals(this.type)){
            ShortcutActions.handleShortcutAction(launcher, null, action, type, null, param);
        }
    }

    public boolean isWorkspaceMenu() {
        return DEFAULT_SHORTCUT_TYPE.equals(this.type) &&
                SHORTCUT_TYPE_WORKSPACE_MENU.equals(action);
    }

    public boolean isGlobalSearch() {
        return DEFAULT_SHORTCUT_TYPE.equals(this.type) &&
                SHORTCUT_TYPE_GLOBAL_SEARCH.equals(action);
    }

    @Override
    public String toString() {
        return type + "," + action + "," + label;
    }

    /**
     * Splits at the first two commas, so the action must not contain a comma while the label,
     * taken as the rest, may. Example: "1,custom_shortcut_action_type_workspace_menu,Menu" gives
     * type "1", that action and label "Menu". Fewer than two commas falls back to the gesture's
     * default action.
     */
    public static ShortcutAction parse(Context context, GestureType type, String str) {
        int index1 = str.indexOf(",");
        int index2 = str.indexOf(",", index1 + 1);
        return index1 < 0 || index2 < 0 ? type.getDefaultAction(context)
                : new ShortcutAction(type, str.substring(0, index1),
                        str.substring(index2 + 1), str.substring(index1 + 1, index2));
    }

    /**
     * The placeholder comes first, followed by the presets for this gesture.
     */
    public static List<ShortcutAction> listAll(Context context, GestureType type) {
        List<ShortcutAction> list = new ArrayList<ShortcutAction>();
        list.add(new ShortcutAction(type, "0",
                context.getString(R.string.w0), ""));
        List<ShortcutAction> entries = ShortcutPreset.getShortcutsForGesture(context, type);
        list.addAll(entries);
        return list;
    }

    /**
     * Uses the same fields as equals, so label changes don't affect set or map membership.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShortcutAction other = (ShortcutAction) obj;
        if (action == null) {
            if (other.action != null) {
                return false;
            }
        } else if (!action.equals(other.action)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }
}
