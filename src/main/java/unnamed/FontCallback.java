/*
 * Receives the font once its delete has completed.
 */
package unnamed;

public interface FontCallback {
	public void onComplete(Font font);
}
