package unnamed;

/**
 * Released when the view that holds it leaves the window.
 */
public interface DetachCallback {
	void release();
}
