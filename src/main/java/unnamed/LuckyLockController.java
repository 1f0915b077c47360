/*
 * Lock-scene lucky ad controller using scene lucky_lock and placement locker_lucky_ad.
 */
package unnamed;

import com.norbelor.launcher.App;

class LuckyLockController extends LuckyAdController{

	/**
	 * Static, so every instance shares one loader and one in-flight flag; each constructor
	 * re-enables auto load.
	 */
	private static AdLoader adLoader = new AdLoader(App.getInstance(), "lucky_lock");
	private static boolean rewarded = false;

	public LuckyLockController() {
	    adLoader.setAutoLoad(true);
	}

	@Override
	public String getSceneName() {
		return "lucky_lock";
	}

	@Override
	protected String getAdPlacement() {
		return "locker_lucky_ad";
	}

	@Override
	protected AdLoader getAdLoader() {
		return adLoader;
	}

	@Override
	protected boolean isRewarded() {
		return rewarded;
	}

	@Override
	protected void setRewarded(boolean rewarded) {
		LuckyLockController.rewarded = rewarded;
	}

}
