package unnamed;

import org.json.JSONObject;

/**
 * A theme classification (category) of the store: its title and cover.
 */
public class ClassificationItem extends ProductWithCode {
    public String title;

    public ClassificationItem(JSONObject data) {
        super(data);
        title = data.optString("title", name);
    }
}
