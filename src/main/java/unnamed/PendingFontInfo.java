/*
 * Item info parsed from JSON and marked with the FONT type.
 */
package unnamed;

import org.json.JSONObject;

public class PendingFontInfo extends BaseItem {

	public PendingFontInfo(JSONObject jsonInfo) {
		super(jsonInfo);
		this.type = "FONT";
		this.resourceType = ResourceType.FONT;
	}

}
