/*
 * A share entry that targets another app's activity by its component name.
 */
package unnamed;

import android.content.ComponentName;

public class ActivityItem extends ShareItem {
    public ComponentName component;
}
