/*
 * An OnlineItem that also reads a "code" string from the same JSON object.
 */
package unnamed;

import org.json.JSONObject;

public class ProductWithCode extends OnlineItem {

    public String code;

    public ProductWithCode(JSONObject product) {
        super(product);
        code = JsonUtils.optString(product, "code");
    }
}
