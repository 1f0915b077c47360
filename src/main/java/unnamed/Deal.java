package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Deal extends SuggestionItem implements Serializable {
    public long id;
    public String name;
    public String originalPrice;
    public String originalDiscount;
    public String currentPrice;
    public String clickUrl;
    public String imgUrl;
    public Deal() {
        super(null);
    }

    public static Deal fromJson(JSONObject json) {
        Deal deal = new Deal();
        deal.id = json.optLong("id", 0);
        deal.name = json.optString("name");
        deal.originalPrice = json.optString("originalPrice");
        deal.originalDiscount = json.optString("originalDiscount");
        deal.currentPrice = json.optString("currentPrice");
        deal.clickUrl = json.optString("clickUrl");
        deal.imgUrl = json.optString("imgUrl");
        return deal;
    }
}
