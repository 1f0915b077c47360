/*
 * Callback for a data load: either completion, or an error carrying a load status.
 */
package unnamed;

public interface LoadCallback {

	void onError(Enum<LoadStatus> error);

	void onDataLoaded();
}
