/*
 * Image request that ties a source key to a panel and a list position; ShortcutPanel2 uses
 * position -1 for the header image.
 */
package unnamed;

class PanelImageRequest extends BaseItem2 {

	final ShortcutPanel2 panel;
	int position;
	private String key;

	public PanelImageRequest(ShortcutPanel2 panel, int position, String imageKey) {
		this.panel = panel;
		this.position = position;
		this.key = imageKey;
	}

	@Override
	public String getSourceName() {
		return key;
	}
}
