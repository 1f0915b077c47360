package unnamed;

/**
 * One app offer shown in a slot: its title, text, icon URL and the link it opens.
 */
public class OfferInfo {
	public final String id;
	public final String title;
	public final String summary;
	public final String iconUrl;
	public final String url;

	public OfferInfo(String id, String title, String summary, String iconUrl, String url) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.iconUrl = iconUrl;
		this.url = url;
	}
}
