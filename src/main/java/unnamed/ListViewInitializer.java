/*
 * Callback that lets callers adjust a dialog's list view before DialogParams attaches its adapter.
 */
package unnamed;

import android.widget.ListView;

public interface ListViewInitializer {

	public void onListViewReady(ListView listView);
}
