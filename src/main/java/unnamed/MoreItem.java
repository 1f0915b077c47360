/*
 * An item with no fields of its own; TagScrollView tags its trailing button with one.
 */
package unnamed;

import org.json.JSONObject;

public class MoreItem extends ProductWithCode {
    public MoreItem(JSONObject json) {
        super(json);
    }
}
