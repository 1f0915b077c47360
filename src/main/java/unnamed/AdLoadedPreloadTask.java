/*
 * Runs the owning ad's preload step; the load listener posts it to the main-thread handler after a
 * successful load.
 */
package unnamed;

class AdLoadedPreloadTask implements Runnable {

	final MobVistaNativeAdListener outer;
	
	AdLoadedPreloadTask(MobVistaNativeAdListener outer){
		this.outer = outer;
	}
	
    @Override
    public void run() {
        outer.outer.preload();
    }
	
}
