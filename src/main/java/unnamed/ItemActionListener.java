/*
 * Callback pair fired when a child view is selected or deselected.
 */
package unnamed;

import android.view.View;

public interface ItemActionListener {
	public void onItemSelected(View child);
    public void onItemDeselected(View child);
}
