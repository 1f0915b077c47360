/*
 * Callback that gets the current account names whenever the cached list is replaced or cleared.
 */
package unnamed;

import java.util.List;

public interface AccountListener {

	void onAccountsChanged(List<String> accountNames);
}
