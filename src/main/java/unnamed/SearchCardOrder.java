/*
 * Holds one search card's class name and enabled flag, and stores an ordered list of them as JSON
 * under one key in the search preferences. The stored form is
 * {"order":[{"clsName":...,"enable":...}]}. saveOrder writes it, loadOrder rebuilds the list in
 * the same order, and hasSavedOrder tells whether a value is stored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.search.SearchCardManagement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCardOrder {

    public String clsName;
    public boolean enable;
    private static String LOG_TAG="Launcher.SearchCardOrderModel";

    public SearchCardOrder(String clsName, boolean enable) {
        this.clsName = clsName;
        this.enable = enable;
    }

    /**
     * JSON errors are swallowed, so a partly filled object may be returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("clsName", clsName);
            result.put("enable", enable);
        } catch (JSONException e) {
        }
        return result;
    }


    /**
     * Records child card views in their on-screen order, keeping only SearchResultView children
     * whose simple class name is managed. Every recorded card is marked enabled, and any child
     * that does not match is left out.
     */
    public static void saveOrderFrom(ViewGroup viewGroup) {
        List<SearchCardOrder> orders = new ArrayList<>();
        final int COUNT = viewGroup.getChildCount();
        for (int i = 0; i < COUNT; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SearchResultView &&
                    SearchCardManagement.isManagedCard(child.getClass().getSimpleName())) {
                orders.add(new SearchCardOrder(child.getClass().getSimpleName(), true));
            }
        }
        saveOrder(orders);
    }

    /**
     * The whole list replaces any order saved before, and an empty list saves an empty array. A
     * JSON error leaves the stored value unchanged.
     */
    public static void saveOrder(List<SearchCardOrder> orders) {
        JSONObject json = new JSONObject();
        try {
            JSONArray o = new JSONArray();
            for (SearchCardOrder order : orders) {
                o.put(order.toJson());
            }
            json.put("order", o);
            PreferenceHelper.putString(App.getInstance(), "search", "base_result_view_order", json.toString());
        } catch (JSONException e) {
        }
    }

    public static boolean hasSavedOrder() {
        return PreferenceHelper.contains2(App.getInstance(), "search", "base_result_view_order");
    }

    /**
     * An empty or missing value gives an empty list, and so does text that is not valid JSON.
     * Missing fields are read as an empty class name and false through the opt getters.
     */
    public static List<SearchCardOrder> loadOrder() {
        List<SearchCardOrder> result = new ArrayList<>();
        String content = PreferenceHelper.getString2(App.getInstance(), "search", "base_result_view_order", "");
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                JSONArray o = json.optJSONArray("order");
                int count = o.length();
                for (int i = 0; i < count; i++) {
                    JSONObject order = o.optJSONObject(i);
                    String clsName = order.optString("clsName");
                    boolean enable = order.optBoolean("enable");
                    result.add(new SearchCardOrder(clsName, enable));
                }
            } catch (JSONException e) {
            }
        }

        return result;
    }
}
