/*
 * Keeps a list of recently seen articles as a JSON array string in `WaterfallStore`, holding at
 * most 100 entries with unique ids. Each save reads the stored list, puts the new items in front,
 * drops repeated ids and writes it back.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class ArticleHistory {
    /**
     * Returns an empty list when nothing is stored. If parsing fails partway, the items read
     * before the failure are still returned.
     */
    private static List<HistoryItem> loadHistory(Context context) {
        List<HistoryItem> values = new ArrayList<HistoryItem>();
        String s = WaterfallStore.getWaterfallKey(context);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    HistoryItem h = HistoryItem.fromJson(array.getJSONObject(i));
                    values.add(h);
                }
            } catch (Exception e) {
            }
        }
        return values;
    }

    /**
     * New items go first, so when ids repeat, the earliest occurrence wins and the newest copy is
     * kept. The list is then cut to 100 from the tail. Example: 98 stored plus 5 new, one of them
     * already stored, gives 102 unique; the 2 oldest are dropped.
     */
    public static void saveHistory(Context context, List<HistoryItem> partialList) {
        List<HistoryItem> oldList = loadHistory(context);
        oldList.addAll(0, partialList);
        List<HistoryItem> newList = new ArrayList<HistoryItem>();
        Set<String> certifyIds = new HashSet<String>();
        for(HistoryItem i : oldList){
            if(!certifyIds.contains(i.id)){
                certifyIds.add(i.id);
                newList.add(i);
            }
        }
        while(newList.size() > 100){
            newList.remove(newList.size() - 1);
        }
        WaterfallStore.saveWaterfallKey(context, toJson(context, newList));
    }

    private static String toJson(Context context, List<HistoryItem> list) {
        JSONArray array = new JSONArray();
        for (HistoryItem item : list) {
            array.put(item.toJson());
        }
        return array.toString();
    }
}
