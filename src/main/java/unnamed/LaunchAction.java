package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The screen a quick-settings toggle opens on a long press: the system page of its setting.
 */
public class LaunchAction {
    private final String action;

    LaunchAction(String action) {
        this.action = action;
    }

    public Intent createIntent(Context context) {
        return new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public Intent getIntent(Context context) {
        return createIntent(context);
    }
}
