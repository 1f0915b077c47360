/*
 * Callback that is handed the SimpleCoordinatorLayout once its layout is ready.
 */
package unnamed;

import com.norbelor.launcher.component.themes.base.ui.SimpleCoordinatorLayout;

public interface LayoutReadyListener {
    public void onLayoutReady(SimpleCoordinatorLayout container);
}
