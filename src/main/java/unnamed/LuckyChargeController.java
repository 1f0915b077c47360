/*
 * Charge-scene lucky ad controller using scene lucky_charge and placement charge_lucky_ad.
 */
package unnamed;

import com.norbelor.launcher.App;

class LuckyChargeController extends LuckyAdController{

	/**
	 * Static, so every instance shares one loader and one in-flight flag; each constructor
	 * re-enables auto load.
	 */
	private static AdLoader adLoader = new AdLoader(App.getInstance(), "lucky_charge");
	private static boolean rewarded = false;

	public LuckyChargeController() {
	    adLoader.setAutoLoad(true);
	}

	@Override
	public String getSceneName() {
		return "lucky_charge";
	}

	@Override
	protected String getAdPlacement() {
		return "charge_lucky_ad";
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
		LuckyChargeController.rewarded = rewarded;
	}

}
