/*
 * One suggestion: its query, an optional label shown instead of the query, a source number and a
 * history flag.
 */
package unnamed;

public class SuggestionItem {

	private final String query;
	public int source;

	private CharSequence label;
	public boolean history;


	public SuggestionItem(String query) {
		this.query = query;
	}

	public CharSequence getDisplayText() {
		return label == null ? query : label;
	}

	public void setLabel(CharSequence label) {
		this.label = label;
	}

	public String getQuery() {
		return query;
	}
}
