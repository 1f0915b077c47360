/*
 * Undoes an added view. dismiss removes the view from the SimpleCoordinatorLayout, unregisters the
 * paired layout-ready listener and drops the reference to the view.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.component.themes.base.ui.SimpleCoordinatorLayout;

public class ViewDismisser {
    private View view;
    private SimpleCoordinatorLayout layout;
    private LayoutReadyListener callback;

    public ViewDismisser(SimpleCoordinatorLayout layout, View view, LayoutReadyListener callback) {
        this.layout = layout;
        this.view = view;
        this.callback = callback;
    }

    public void dismiss() {
        layout.removeView(view);
        layout.removeLayoutReadyListener(callback);
        // Clearing the reference lets the removed view be collected while the dismisser is still
        // held.
        view = null;
    }

    /**
     * Null is ignored. Any Throwable from dismiss is swallowed.
     */
    public static void dismissSafely(ViewDismisser dismisser) {
        if (dismisser != null) {
            try {
                dismisser.dismiss();
            } catch (Throwable t) {
                // Ignore
            }
        }
    }
}
