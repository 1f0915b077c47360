package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The workspace gestures a user can bind an action to. Each stores its action under its own
 * preference key; unset, a gesture does the first action offered for it.
 */
public enum GestureType {
    UP("pref_gesture_up"),
    DOWN("pref_gesture_down"),
    DOUBLE_CLICK("pref_gesture_double_click"),
    LONG_CLICK("pref_gesture_long_click");

    private final String prefKey;

    GestureType(String prefKey) {
        this.prefKey = prefKey;
    }

    public String getPrefKey(Context context) {
        return prefKey;
    }

    public String getPreferenceKey(Context context) {
        return prefKey;
    }

    public String getKey(Context context) {
        return prefKey;
    }

    public ShortcutAction getDefaultAction(Context context) {
        List<ShortcutAction> actions = ShortcutPreset.getShortcutsForGesture(context, this);
        return actions.get(0);
    }

    /**
     * An action the gesture forces over the user's choice; none does, so the stored choice holds.
     */
    public ShortcutAction getOption(Context context) {
        return null;
    }
}
