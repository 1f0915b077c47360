/*
 * Looks up CellDrawer transformations by numeric or string id and fills a ListPreference with
 * them, using the transformation ids as entry values.
 */
package unnamed;

import android.content.Context;
import android.preference.ListPreference;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SettingOptions {
    
    /**
     * A match on newStyle returns at once; otherwise the last match on oldStyle is kept, or null
     * if neither matches. Example: ids [1, 2, 3] with newStyle 5 and oldStyle 2 returns the drawer
     * with id 2.
     */
    public static CellDrawer findType(int newStyle, int oldStyle){
        CellDrawer result = null; 
        List<CellDrawer>  list = TransformationManager.getAllTransformations();
        for(CellDrawer sd : list){
            if (sd.id == newStyle){
                return sd;
            } else if (sd.id == oldStyle){
                result = sd;
            }
        }
        return result;
    }

    public static CellDrawer findTypeByIdString(String id){
        List<CellDrawer> list = TransformationManager.getAllTransformations();
        for (CellDrawer sd : list){
            // Compares with the decimal string of the id, so "02" does not match id 2; this
            // matches the values bindPreference writes.
            if (String.valueOf(sd.id).equals(id)){
                return sd;
            }
        }
        return null;
    }

    /**
     * Entries and values are parallel arrays in list order. current must not be null. The summary
     * is the w prefix plus the label of the selected entry, or the prefix alone when current.id is
     * not in the list and getEntry() returns null.
     */
    public static void bindPreference(Context context, ListPreference lp, CellDrawer current){
        List<CellDrawer> list = TransformationManager.getAllTransformations();
        String[] entries = new String[list.size()];
        String[] values = new String[list.size()];
        for ( int i = 0 ; i < list.size(); i++){
            final CellDrawer sd = list.get(i);
            entries[i] = StatusBarUtils.getLocalizedName(context, sd.name);
            values[i] = String.valueOf(sd.id);
        }
        lp.setEntries(entries);
        lp.setEntryValues(values);
        String currentValue =  String.valueOf(current.id);
        lp.setValue(currentValue);
        String summary = context.getString(R.string.xh) + (lp.getEntry() == null ? "" : lp.getEntry());
        lp.setSummary(summary);
    }
}
