/*
 * Runs on the main looper to release the handler and clear the ad's handler, campaign, callback
 * and view references. The cleared handler makes isLoaded return false.
 */
package unnamed;

class MobVistaReleaseTask implements Runnable{
	
	final MobVistaNativeAd outer;
	
	MobVistaReleaseTask(MobVistaNativeAd outer){
		this.outer = outer;
	}
	
	@Override
	public void run() {
        // Any exception is swallowed. If the handler's release throws, the assignments after it do
        // not run.
        try{
            if (outer.nativeHandler != null) {
                outer.nativeHandler.release();
            }
            outer.nativeHandler = null;
            outer.registeredCampaign = null;
            outer.fl = null;
            outer.registeredView = null;
            outer.registeredViews = null;
        }catch(Exception e){}
    }
	
}
