/*
 * One deal item, read from a JSON object and usable both as a suggestion item and as a
 * serializable value.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Deal extends SuggestionItem implements Serializable {
    public long id;
    public String title;
    public String oldPrice;
    public String discount;
    public String price;
    public String clickUrl;
    public String imgUrl;
    public Deal() {
        super(null);
    }

    /**
     * A missing id becomes 0. When DealsPage filters by id, every further deal with id 0 is then
     * dropped as a duplicate. Missing string keys get the optString default.
     */
    public static Deal fromJson(JSONObject json) {
        Deal deal = new Deal();
        deal.id = json.optLong("id", 0);
        deal.title = json.optString("name");
        deal.oldPrice = json.optString("originalPrice");
        deal.discount = json.optString("originalDiscount");
        deal.price = json.optString("currentPrice");
        deal.clickUrl = json.optString("clickUrl");
        deal.imgUrl = json.optString("imgUrl");
        return deal;
    }
}
