package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telmerex.flocker.api.dtd.widget.WidgetData;
import com.telmerex.lib.locker.object.json.JsonDiyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DIY resource table diy_res_config of the scenes database (SceneDbFacade): one row per store
 * resource (widget), with its category, files, version and the lock engine version it needs.
 * Rows are read into JsonDiyConfig beans by their field names (COLUMNS).
 */
public class DiyConfigDao {

    /** Table columns and the JsonDiyConfig fields they fill. */
    private static final String[][] COLUMNS = {{"res_id", "resid"}, {"binfile", "binfile"}, {"res_url", "downUrl"},
            {"icon_name", "iconName"}, {"icon_url", "iconUrl"}, {"resiconstate", "iconstate"}, {"down_size", "ressize"},
            {"resstate", "state"}, {"updatetime", "updatetime"}};

    /** The store resources of a category, in the order the store listed them. */
    public static List<JsonDiyConfig> getConfigsByCategory(Context context, String category) {
        return readConfigs(WidgetQueries.queryWidgetsByType(category), false);
    }

    /** The downloaded (state 1) resources of a category. */
    public static List<JsonDiyConfig> getEnabledConfigsByCategory(Context context, String category) {
        return readConfigs(WidgetQueries.queryWidgetsByType(category), true);
    }

    /** The resource of the given id, or null. */
    public static JsonDiyConfig getConfigByResId(Context context, String resId) {
        List<JsonDiyConfig> configs = readConfigs(SceneDbFacade.queryRows("diy_res_config", null, "res_id = ? ",
                new String[]{resId}, null), false);
        return configs.isEmpty() ? null : configs.get(0);
    }

    /** Writes the resource's state and update time back to its row. */
    public static void updateConfig(Context context, JsonDiyConfig config) {
        JsonObject json = new Gson().toJsonTree(config).getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("resstate", config.getState());
        if (json.has("updatetime")) {
            values.put("updatetime", json.get("updatetime").getAsLong());
        }
        SceneDbFacade.updateRow("diy_res_config", values, "res_id = ? ", new String[]{config.getResid()});
    }

    private static List<JsonDiyConfig> readConfigs(Cursor cursor, boolean enabledOnly) {
        List<JsonDiyConfig> configs = new ArrayList<JsonDiyConfig>();
        if (cursor == null) {
            return configs;
        }
        try {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                for (String[] column : COLUMNS) {
                    int index = cursor.getColumnIndex(column[0]);
                    if (index >= 0 && !cursor.isNull(index)) {
                        json.addProperty(column[1], cursor.getString(index));
                    }
                }
                JsonDiyConfig config = gson.fromJson(json, JsonDiyConfig.class);
                if (!enabledOnly || config.getState() == 1) {
                    configs.add(config);
                }
            }
        } finally {
            cursor.close();
        }
        return configs;
    }

    /** A store widget as a diy_res_config row of the given category. */
    public static ContentValues widgetToContentValues(WidgetData widget, String category) {
        ContentValues values = new ContentValues();
        values.put("res_id", widget.widgetCode);
        values.put("category_code", category);
        values.put("name", widget.name);
        values.put("icon_url", widget.iconUrl);
        values.put("res_url", widget.resUrl);
        values.put("down_size", widget.size);
        values.put("kernel", widget.kernel);
        values.put("res_version", widget.version);
        values.put("updatetime", System.currentTimeMillis());
        return values;
    }

    /**
     * The highest kernel among the rows of the given ids (an SQL list of quoted ids, "'12','5'"),
     * 11 when none has one.
     */
    public static int queryKernel(Context context, String quotedIds) {
        int kernel = 11;
        // The ids go to the query as parameters: each quoted id of the list, unquoted.
        List<String> ids = new ArrayList<String>();
        Matcher m = Pattern.compile("'((?:[^']|'')*)'").matcher(quotedIds);
        StringBuilder marks = new StringBuilder();
        while (m.find()) {
            ids.add(m.group(1).replace("''", "'"));
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        if (ids.isEmpty()) {
            return kernel;
        }
        Cursor cursor = null;
        try {
            cursor = SceneDbFacade.rawQueryRows("SELECT MAX(kernel) FROM diy_res_config WHERE res_id IN ("
                    + marks + ")", ids.toArray(new String[ids.size()]));
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                kernel = Math.max(kernel, cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return kernel;
    }
}
