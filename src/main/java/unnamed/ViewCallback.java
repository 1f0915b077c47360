/*
 * Callback that reports a selected child view.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {
    void onViewSelected(View child);
}
