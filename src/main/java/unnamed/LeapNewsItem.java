/*
 * Feed cell built from a fetched news record, copying its title, picture and page URL.
 */
package unnamed;

class LeapNewsItem extends LeapItem {

	FeedItem newsRecord;

	public LeapNewsItem(FeedItem newsRecord) {
		type = TYPE_NEWS;
		title = newsRecord.title;
		imageUrl = newsRecord.picUrl;
		url = newsRecord.pageUrl;
		this.newsRecord = newsRecord;
	}

}
