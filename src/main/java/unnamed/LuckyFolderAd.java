/*
 * Ad controller for the lucky-folder scene that gives LuckyAdController its scene name, its
 * placement and a shared AdLoader. The loader and the rewarded flag are static, so every instance
 * shares them, and each constructor call enables the loader again.
 */
package unnamed;

import com.norbelor.launcher.App;

public class LuckyFolderAd extends LuckyAdController{
	
	private static AdLoader adManager = new AdLoader(App.getInstance(), "lucky_folder");
    private static boolean shown = false;
    
    
    public LuckyFolderAd() {
	    adManager.setEnabled(true);
    }

	@Override
	public String getSceneName() {
		return "lucky_folder";
	}

	@Override
	protected String getAdPlacement() {
	   return "folder_lucky_ad";
	}

	@Override
    protected AdLoader getAdLoader() {
        return adManager;
    }

	@Override
    protected boolean isRewarded() {
        return shown;
    }

    @Override
    protected void setRewarded(boolean rewarded) {
        shown = rewarded;
    }
}
