package unnamed;

import android.content.Context;

/**
 * What a gesture is set to do, as the launcher settings keep it; ShortcutAction is the one kind.
 * owner is the gesture it belongs to.
 */
public abstract class ShortcutOption {
    public final GestureType owner;

    protected ShortcutOption(GestureType owner) {
        this.owner = owner;
    }

    public static ShortcutAction parse(Context context, GestureType type, String str) {
        return ShortcutAction.parse(context, type, str);
    }
}
