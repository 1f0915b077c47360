/*
 * Receives the apps that fetchRecommendedApps kept, in the order the response listed them.
 */
package unnamed;

import java.util.Collection;

public interface RecommendCallback {
	void onAppsLoaded(Collection<RecommendApp> recommendApps);
}
