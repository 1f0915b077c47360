/*
 * Mutable holder for a list of feed items that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemBatch {
    public List<FeedItem> items = new ArrayList<FeedItem>();
}
