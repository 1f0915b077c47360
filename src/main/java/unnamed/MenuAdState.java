/*
 * Loads the persisted menu-ad counters and timestamps once, in the constructor, from a JSON string
 * kept in preferences. Older data stored whole date arrays, and when a newer single timestamp is
 * missing or negative, the last entry of the matching array is used instead.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuAdState {
    public int tipCount;
    public int tipLastDateCount;

    @Deprecated
    public List<Long> tipDates;
    @Deprecated
    public List<Long> clickDates;

    public long lastShowDate;
    public long lastClickDate;

    public MenuAdState(Context context){
        tipCount = 0;
        tipDates = new ArrayList<Long>();
        clickDates = new ArrayList<Long>();
        // -1 marks an unknown date, and the fields keep these defaults if parsing stops before
        // reaching them.
        lastShowDate = -1;
        lastClickDate = -1;

        // A missing preference yields "{}", so every field takes its default.
        String data = PreferenceHelper.getString3(context, "pref_menu_title_ad_data", "{}");
        // Parse errors are swallowed, and fields already read keep their values. A bad tipDate
        // entry therefore leaves a partial list, and every field read after it stays at its
        // default.
        try {
            JSONObject json = new JSONObject(data);
            tipCount = json.optInt("tipCount", 0);
            tipLastDateCount = json.optInt("tipLastDateCount");
            JSONArray tipdates = json.optJSONArray("tipDate");
            if(tipdates != null && tipdates.length() > 0) {
                for(int i = 0; i < tipdates.length(); i ++){
                    tipDates.add(tipdates.getLong(i));
                }
            }
            JSONArray clickdates = json.optJSONArray("clickDate");
            if(clickdates != null && clickdates.length() > 0) {
                for(int i = 0; i < clickdates.length(); i ++){
                    clickDates.add(clickdates.getLong(i));
                }
            }
            lastShowDate = json.optLong("lastShowDate", -1);
            // For example, no lastShowDate key with tipDate [5, 9] gives lastShowDate 9.
            if(lastShowDate < 0 && tipDates.size() > 0) {
                lastShowDate = tipDates.get(tipDates.size() - 1);
            }
            lastClickDate = json.optLong("lastClickDate", -1);
            if(lastClickDate < 0 && clickDates.size() > 0) {
                lastClickDate = clickDates.get(clickDates.size() - 1);
            }
        } catch (Exception e) {

        }
    }
}
