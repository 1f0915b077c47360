/*
 * Receives per-request load results from BitmapLoader, invoked on the loader's looper thread.
 */
package unnamed;

public interface BitmapLoadCallback {

	void onBitmapLoaded(BaseItem2 imageView);

	void onBitmapFailed(BaseItem2 imageView);

}
