/*
 * Holds a news result as articles grouped under their category. The map is a LinkedHashMap, so
 * categories keep their insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsSection extends SuggestionItem{
	public Map<Category, List<FeedItem>> articlesByCategory = new LinkedHashMap<Category, List<FeedItem>>();
	public NewsSection(){
		super(null);
	}
}
