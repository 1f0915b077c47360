/*
 * Callback for integer progress updates and for a separate reset notification.
 */
package unnamed;

public interface ProgressCallback{

	public void onProgress(int progress);
	public void onReset();
}
