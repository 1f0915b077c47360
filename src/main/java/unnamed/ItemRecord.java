/*
 * Record of an id, an Intent and a position that writes itself into ContentValues.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

public class ItemRecord {
	public long id = -1;
	public Intent intent;
	public int position;

	public ItemRecord() {}

	public void toContentValues(ContentValues values) {
		// A null intent stores null; otherwise only the component's short name is kept.
		values.put("intent", intent != null ? intent.getComponent().flattenToShortString() : null);
		values.put("pos", position);
	}
}
