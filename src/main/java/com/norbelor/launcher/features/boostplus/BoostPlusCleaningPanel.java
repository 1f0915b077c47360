package com.norbelor.launcher.features.boostplus;

/**
 * The screen that shows the function entries after a clean; told of each entry click.
 */
public interface BoostPlusCleaningPanel {
	void onFunctionClicked();
}
