/*
 * Applies a received broadcast to the article list of the news page that is showing now.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

class NewsReceiverTask implements Runnable {
    final NewsReceiver outer;
    final Intent intent;
    NewsReceiverTask(NewsReceiver outer, Intent intent){
        this.outer = outer;
        this.intent = intent;
    }
    @Override
    public void run() {
	    // Without a built pager or a loaded section, there are no pages to update.
	    if (outer.owner.pager == null || outer.owner.items == null || outer.owner.items.size() <= 0)
		    return;
	    // The map's values come in insertion order, the same order populate used to create the
	    // pages. Index current therefore selects the visible page's articles.
	    List<List<FeedItem>> items = new ArrayList<List<FeedItem>>(outer.owner.items.get(0).articlesByCategory.values());
	    int current = outer.owner.pager.getCurrentItem();
	    // Apply the broadcast to the articles of the visible page
	    if(items.size()>current && !FeedfallHelper.applyCollectBroadcast(outer.owner.getContext(), intent, items.get(current)) && FeedfallHelper.applyReadBroadcast(outer.owner.getContext(), intent, items.get(current)))
		    return;
    }
}
