/*
 * Callback for a finished switch to an index and for scroll progress.
 */
package unnamed;

public interface OnSwitchListener {
	void onSwitched(int index);
	
	void onScrolled(int direction, int ratio, int position);
}
