/*
 * Receives progress from BoostAppsLoader: onStart as a load begins, then app lists through
 * onLoaded and onRefreshed as the loader reports them.
 */
package unnamed;

import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.List;

public interface BoostAppsListener {

    public void onStart();

    public void onLoaded(List<RunningApp> apps);

    public void onRefreshed(List<RunningApp> apps);

}
