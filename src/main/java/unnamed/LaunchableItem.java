/*
 * Contract for a launchable entry: launch Intent, title, type, status, ids and sort order, plus an
 * icon read through IconCache.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface LaunchableItem {
	Intent getIntent();

	IconHolder getIcon(IconCache cache);

	void setIcon(IconHolder icon);

	void setLabel(String title);

    boolean isInstalledFor(Context context);

    boolean isEnabled();

	long getItemId2();

	long getSortOrder();

	int getItemType();

	String getTitle();

    int getStatus();
}
