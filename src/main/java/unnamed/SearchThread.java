/*
 * Background thread that runs its owner's searchItems, passing itself as the cancel token, and
 * posts the results unless it was cancelled in the meantime.
 */
package unnamed;

import java.util.List;

class SearchThread extends Thread implements Cancelable {
	private String query;
	/**
	 * Volatile, so a cancel set from another thread is seen here.
	 */
	private volatile boolean cancelled = false;
	final SearchResultView owner;
	
	public SearchThread(SearchResultView owner, String query) {
		this.owner = owner;
		this.query = query;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		List res = owner.searchItems(query, this);
		if (!isCancelled()) {
			owner.postResults(res);
		}
	}
}
