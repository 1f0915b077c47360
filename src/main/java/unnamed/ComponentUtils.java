package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Picks activities among those an intent resolves to.
 */
public class ComponentUtils {

    /**
     * The preferred activity when the intent reaches it, else the first one it reaches, else null.
     */
    public static String resolveActivityName(PackageManager pm, Intent intent, String preferred) {
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.name.equals(preferred)) {
                return preferred;
            }
        }
        return infos.isEmpty() ? null : infos.get(0).activityInfo.name;
    }
}
