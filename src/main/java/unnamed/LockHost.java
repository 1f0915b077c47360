/*
 * The contract LockContainer implements: host activity, attachment state, path info and a launch
 * action.
 */
package unnamed;

import android.app.Activity;

public interface LockHost {

    boolean isDetached();

    boolean isFullScreen();

    void launch();

    String getPathInfo();

    Activity getActivity();

}
