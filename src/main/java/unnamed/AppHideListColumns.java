/*
 * Column-name interface that adds nothing to BaseColumns, so it carries only _ID and _COUNT.
 */
package unnamed;

import android.provider.BaseColumns;

public interface AppHideListColumns extends BaseColumns {
}
