package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telmerex.flocker.api.dtd.widget.WidgetCategoryData;

import java.util.ArrayList;
import java.util.List;

public class WidgetCategoryStore {
    
    public static synchronized boolean saveWidgetCategories(Context context, List<WidgetCategoryData> widgetCategoryDatas) {
        boolean result = false;
        try {
            context.getContentResolver().delete(WidgetCategoryUris.CONTENT_URI, null, null);
            final ContentValues[] values = new ContentValues[widgetCategoryDatas.size()];
            int i = 0;
            for (WidgetCategoryData data : widgetCategoryDatas) {
                final ContentValues v = new ContentValues(4);
                v.put("name", data.name);
                v.put("category_code", data.code);
                v.put("widget_type", data.widgetType);
                v.put("sort", data.sort);
                values[i] = v;
                i++;
            }
            result = (context.getContentResolver().bulkInsert(WidgetCategoryUris.CONTENT_URI, values) > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<String[]> getWidgetCategories(Context context, int widgetType) {
        final List<String[]> widgetCategories = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WidgetCategoryUris.CONTENT_URI,
                    new String[]{
                        "category_code",
                        "name"
                    },
                    "widget_type =?",
                    new String[]{
                        String.valueOf(widgetType)
                    },
                    "sort ASC ");
            while (cursor.moveToNext()) {
                widgetCategories.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return widgetCategories;
    }


}
