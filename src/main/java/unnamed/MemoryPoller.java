/*
 * Self-reposting 10 s poll. It refreshes the controller's memory when free memory has moved by
 * more than 2,000,000, unless polling is suspended or a popup is showing.
 */
package unnamed;

class MemoryPoller implements Runnable {
	final BoostController owner;
	
	MemoryPoller(BoostController parent) {
		owner = parent;
	}
	
	@Override
	public void run() {
		checkMemoryChange();
		owner.view.postDelayed(owner.pollTask, 10000L);
	}

	private void checkMemoryChange() {
		if (!AppFlags.pollSuspended && !AppFlags.popupShowing && Math.abs(DeviceInfo.getFreeMemory(owner.context)
			- owner.currentMemory) > 2000000)
			owner.refreshMemory();
	}
}
