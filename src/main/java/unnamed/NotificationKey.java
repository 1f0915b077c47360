package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Identifies a badge count: its type and, for apps, the component it belongs to. Used as a map
 * key.
 */
public class NotificationKey {
    public final ShortcutType type;
    public final ComponentName component;

    public NotificationKey(ShortcutType type, ComponentName component) {
        this.type = type;
        this.component = component;
    }

    public ComponentName getComponent() {
        return component;
    }

    /**
     * An app key names its component; messages and missed calls resolve to the activity that
     * shows them, or null when none does.
     */
    public ComponentName resolveComponent(Context context) {
        Intent intent;
        switch (type) {
            case MMS:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                break;
            case MISSED_CALL:
                intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
                break;
            default:
                return component;
        }
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        return ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationKey)) {
            return false;
        }
        NotificationKey k = (NotificationKey) o;
        return type == k.type && (component == null ? k.component == null : component.equals(k.component));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (component == null ? 0 : component.hashCode());
    }
}
