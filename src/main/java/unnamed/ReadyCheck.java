/*
 * Lets a non-registrable ad report readiness to NativeAd.isRegistered.
 */
package unnamed;

public interface ReadyCheck {
	public boolean isReady();
}
