package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.List;

/**
 * The DIY settings of the scene the lock screen shows: per element position (JSON), rotation,
 * scale, zoom and colour by key; the text items of the word layer; the unlock, time and date
 * choices; values by number. DiyRmsStore holds the same for the scene being edited.
 */
public class DiyConfig extends DiyRmsBase {

    public DiyConfig() {
        this("diy_config");
    }

    protected DiyConfig(String name) {
        super(name);
    }

    // values by key

    public String getString(String key) {
        return str("s_" + key, "");
    }

    public void putString(String key, String value) {
        editor.putString("s_" + key, value);
    }

    public String getXyValue(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        return prefs.getInt("i_" + key, -1);
    }

    public void putInt(String key, int value) {
        editor.putInt("i_" + key, value);
    }

    public int getColor(String key) {
        return prefs.getInt("color_" + key, 0xffffffff);
    }

    public void putColor(String key, int color) {
        editor.putInt("color_" + key, color);
    }

    public void setColor(String key, int color) {
        putColor(key, color);
    }

    /** The colour of the time and date element of the given type. */
    public int getColor(int objType) {
        return getColor(String.valueOf(objType));
    }

    public void saveColor(int color) {
        putColor("unlock", color);
    }

    public float getRotation(String key) {
        return prefs.getFloat("rotation_" + key, 0f);
    }

    public void putRotation(String key, float rotation) {
        editor.putFloat("rotation_" + key, rotation);
    }

    /** The third argument (DiyUnlockEmbed's 13) is no key part: runLoad reads getRotation(key). */
    public void putRotation(String key, float rotation, int objType) {
        putRotation(key, rotation);
    }

    public float getScale(String key) {
        return prefs.getFloat("scale_" + key, 1f);
    }

    public void putScale(String key, float scale) {
        editor.putFloat("scale_" + key, scale);
    }

    /** The third argument is no key part, as in putRotation: runLoad reads getScale(key). */
    public void putScale(String key, float scale, int objType) {
        putScale(key, scale);
    }

    public float getScale(int objType) {
        return getScale(String.valueOf(objType));
    }

    public float getZoom(String key) {
        return prefs.getFloat("zoom_" + key, 1f);
    }

    public void putZoom(String key, float zoom) {
        editor.putFloat("zoom_" + key, zoom);
    }

    public float getWordRotate(String key) {
        return prefs.getFloat("rotation_" + key, 0f);
    }

    public void putWordRotate(String key, float rotation) {
        editor.putFloat("rotation_" + key, rotation);
    }

    public float getWordScale(String key) {
        return prefs.getFloat("scale_" + key, 1f);
    }

    public void putWordScale(String key, float scale) {
        editor.putFloat("scale_" + key, scale);
    }

    public void setOffset(String key, float offset) {
        editor.putFloat("offset_" + key, offset);
    }

    public void setWeight(String key, float weight) {
        editor.putFloat("weight_" + key, weight);
    }

    // element groups

    /** The time/date layout's name, as TimeDateEmbed keys its groups' values ("110000" loads as "110001"). */
    public String getKeyPrefix() {
        String name = readLayoutName();
        return "110000".equals(name) ? "110001" : name;
    }

    public int getIndex(String key) {
        return prefs.getInt("index_" + key, 0);
    }

    public void putIndex(String key, int index) {
        editor.putInt("index_" + key, index);
    }

    /** An element's state is its colour (state2): ElementGroup stores the time/date widget's here, loadStyle reads getColor. */
    public int getState(String key) {
        return getColor(key);
    }

    public void putState(String key, int state) {
        putColor(key, state);
    }

    public void putState2(String key, int state) {
        putState(key, state);
    }

    public String getElementJson(String key) {
        return str("s_" + key, "");
    }

    public void putElementJson(String key, String json) {
        editor.putString("s_" + key, json);
    }

    public void setFirstSlotUsed(boolean used) {
        editor.putBoolean("slot_0", used);
    }

    public void setSecondSlotUsed(boolean used) {
        editor.putBoolean("slot_1", used);
    }

    public void setThirdSlotUsed(boolean used) {
        editor.putBoolean("slot_2", used);
    }

    public void setFourthSlotUsed(boolean used) {
        editor.putBoolean("slot_3", used);
    }

    public boolean isModeZeroOn() {
        return prefs.getBoolean("slot_0", true);
    }

    public boolean isModeOneOn() {
        return prefs.getBoolean("slot_1", true);
    }

    public boolean isModeTwoOn() {
        return prefs.getBoolean("slot_2", true);
    }

    public boolean isModeThreeOn() {
        return prefs.getBoolean("slot_3", true);
    }

    /**
     * A deleted decoration (DiyDecoration.advanceModelAction): value leaves the list of each bin
     * whose field holds its resource binName, so the editor and the lock scene no longer restore it.
     */
    public void putGroupEntry(String binName, int field, String value) {
        for (String bin : list("group_bins")) {
            if (binName.equals(str("group_" + bin + "_" + field, ""))) {
                List<String> values = list("group_list_" + bin);
                values.remove(value);
                putList("group_list_" + bin, values);
            }
        }
    }

    /** The highest value in the bin's list, or -1 when it holds none. */
    public int getMaxLayer(String binName) {
        int max = -1;
        for (String value : list("group_list_" + binName)) {
            try {
                max = Math.max(max, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                // not a layer number
            }
        }
        return max;
    }

    // the time and date widget

    public String readLayoutName() {
        return str("layout_name", "");
    }

    public void saveLayout(String json) {
        editor.putString("layout", json);
    }

    public void saveAndClose() {
        editor.commit();
    }

    public String getPathByType(int objType) {
        return str("v_" + objType, "");
    }

    public String getFontPath(int objType) {
        return str("font_path_" + objType, "");
    }

    public float getFontSize(int objType) {
        return prefs.getFloat("font_size_" + objType, 0f);
    }

    public int getStyle(int objType) {
        return prefs.getInt("style_" + objType, -1);
    }

    // text items of the word layer

    public boolean hasItemList() {
        return prefs.contains("item_list");
    }

    /** "counter,id,id,..." */
    public String getItemList() {
        return str("item_list", "");
    }

    public void saveItemIds(int counter, List<String> itemIds) {
        editor.putString("item_list", counter + (itemIds.isEmpty() ? "" : "," + TextUtils.join(",", itemIds)));
    }

    public void removeItem(int itemId) {
        List<String> parts = list("item_list");
        if (parts.remove(String.valueOf(itemId))) {
            putList("item_list", parts);
        }
        for (String field : new String[] {"font_name_", "text_", "scale_", "shadow_", "font_size_", "align_",
                "angle_", "index_", "state_"}) {
            editor.remove("item_" + field + itemId);
        }
    }

    public String getItemFontName(int itemId) {
        return str("item_font_name_" + itemId, "");
    }

    public String getItemText(int itemId) {
        return str("item_text_" + itemId, "");
    }

    public float getItemScale(int itemId) {
        return prefs.getFloat("item_scale_" + itemId, 1f);
    }

    public int getItemShadowColor(int itemId) {
        return prefs.getInt("item_shadow_" + itemId, 0);
    }

    public int getItemFontSize(int itemId) {
        return prefs.getInt("item_font_size_" + itemId, 0);
    }

    public int getItemAlignment(int itemId) {
        return prefs.getInt("item_align_" + itemId, 0);
    }

    /** The item's rotation. */
    public float getItemBlur(int itemId) {
        return prefs.getFloat("item_angle_" + itemId, 0f);
    }

    public void putAngle(float angle, int itemId) {
        editor.putFloat("item_angle_" + itemId, angle);
    }

    public int getItemIndex(int itemId) {
        return prefs.getInt("item_index_" + itemId, 0);
    }

    public void putIndex(int index, int itemId) {
        editor.putInt("item_index_" + itemId, index);
    }

    public void putState(int state, int itemId) {
        editor.putInt("item_state_" + itemId, state);
    }

    public void select(int itemId) {
        editor.putInt("selected_item", itemId);
    }

    // the unlock element

    public String getVersion() {
        return str("version", "");
    }

    public void setVersion(String version) {
        editor.putString("version", version);
    }

    public String getFileName() {
        return str("file_name", "");
    }

    public String getSceneCode() {
        return str("scene_code", "");
    }

    public String getFontName() {
        return str("font_name", "");
    }

    public void setFontName(String fontName) {
        editor.putString("font_name", fontName);
    }

    public String loadWord(int widgetId, String style, String defaultWord) {
        return str("word_" + style + "_" + widgetId, defaultWord);
    }

    public void saveWord(int widgetId, String style, String word) {
        editor.putString("word_" + style + "_" + widgetId, word);
    }

    public float scaleAlpha(float defaultAlpha) {
        return prefs.getFloat("button_alpha", defaultAlpha);
    }

    public float scaleZoom(float defaultZoom) {
        return prefs.getFloat("button_zoom", defaultZoom);
    }

    public int toColor(String defaultColor) {
        return prefs.getInt("button_color", parseColor(defaultColor));
    }

    public int toWordColor(String defaultColor) {
        return prefs.getInt("word_color", parseColor(defaultColor));
    }

    public void saveWordColor(int color) {
        editor.putInt("word_color", color);
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            return 0xffffffff;
        }
    }

    // the widget list

    public String getWidgetType() {
        return str("widget_type", "");
    }

    public String getWidgetValue() {
        return str("widget_value", "");
    }

    public void setWidgetId(String id) {
        editor.putString("widget_id", id);
    }

    public void setTitle(String title) {
        editor.putString("widget_value", title);
    }

    public void setEnabled(boolean enabled) {
        editor.putBoolean("widget_enabled", enabled);
    }

    public void setLocked(boolean locked) {
        editor.putBoolean("widget_locked", locked);
    }

    public void setSelected(boolean selected) {
        editor.putBoolean("widget_selected", selected);
    }

    public void setVisible(boolean visible) {
        editor.putBoolean("widget_visible", visible);
    }

    // the ripple scene and sounds

    public long getChangeTime() {
        return prefs.getLong("change_time", 0L);
    }

    public void setChangeTime(long time) {
        editor.putLong("change_time", time);
    }

    public int getChangeType() {
        return prefs.getInt("change_type", 0);
    }

    public String getSoundPath() {
        return str("sound_path", "");
    }
}
