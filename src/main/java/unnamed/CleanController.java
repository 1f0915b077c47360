/*
 * Starts a cleaning run and keeps the state that BoostResultReceiver reads afterwards: the run's
 * start time, used as its token, and the available memory before cleaning. startClean records the
 * mode and does nothing more while cleaning is running. Otherwise it fixes the token first, so the
 * task, the boost and the result check all share the same value.
 */
package unnamed;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.cleaner.CleaningView;

public abstract class CleanController {
	private static final String tag = "Launcher." + CleanController.class.getSimpleName();
	
	private static int mode;
	/**
	 * -1 means no run is pending; BoostResultReceiver sets it back to -1 after showing the result.
	 */
	static long startTime = -1;
	static long memoryBefore;
	
	/**
	 * Only modes 0 and 1 consult CleaningView; any other mode reports that no cleaning is running.
	 */
	protected static boolean isCleaning() {
		switch (mode) {
		case 0:
		case 1:
			return CleaningView.isRunning();
		}
		return false;
	}
	
	public static BoostFloatManager getCleanState() {
		switch (mode) {
		case 0:
		case 1:
			return BoostFloatManager.getInstance();
		default:
		    return BoostFloatManager.getInstance();
		}
	}
	
	public static boolean startClean(int cleanMode, CleanTask task) {
	    mode = cleanMode;
        if (!isCleaning()) {
            startTime = System.currentTimeMillis();
            getCleanState().updateShowState();
            task.start(startTime);
            // Recorded after task.start returns; CleanTask.start calls run synchronously.
            memoryBefore = DeviceInfo.getAvailableMemory(App.getInstance());
            BoostManager.startBoost(startTime);
            BoostPrefs.clearRecent(App.getInstance());
            BoostPrefs.addLock(App.getInstance(), 2);        
        }
        // Returns false whether or not a run was started.
        return false;
       
	}

}
