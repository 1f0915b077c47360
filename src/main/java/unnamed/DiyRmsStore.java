package unnamed;

import java.util.List;

/**
 * The DIY settings of the scene being edited (see DiyConfig), with the editor's own choices: the
 * chosen widgets and styles, the words of the word panel, fonts, and numbered values.
 */
public class DiyRmsStore extends DiyConfig {

    public DiyRmsStore() {
        super("diy_config_edit");
    }

    public boolean isReady() {
        return true;
    }

    public void setDirty(boolean dirty) {
        editor.putBoolean("dirty", dirty);
    }

    // numbered values (3 time name, 4 date name, 9033/9034 style files)

    public String getString(int index, String defaultValue) {
        return str("v_" + index, defaultValue);
    }

    public void putString(int index, String value) {
        editor.putString("v_" + index, value);
    }

    public String getValue(int index) {
        return getString(index, "");
    }

    public String getValue(int index, String defaultValue) {
        return getString(index, defaultValue);
    }

    public void setValue(int index, String value) {
        putString(index, value);
    }

    public void setSlotText(int index, String value) {
        putString(index, value);
    }

    public void setSlotTextBlank(int index, String value) {
        putString(index, value);
    }

    public float getFloatById(int objType) {
        return prefs.getFloat("f_" + objType, 1f);
    }

    public float getFloatByKeyAt(int objType) {
        return getFloatById(objType);
    }

    public void putFloat(int objType, float value) {
        editor.putFloat("f_" + objType, value);
    }

    /** The unlock button's tip alpha, set with putUnlockButtonX. */
    public float getCustomFloat(float defaultValue) {
        return prefs.getFloat("unlock_button_x", defaultValue);
    }

    /** The unlock button's button alpha, set with putUnlockButtonY. */
    public float getAltFloat(float defaultValue) {
        return prefs.getFloat("unlock_button_y", defaultValue);
    }

    public void putUnlockButtonX(float value) {
        editor.putFloat("unlock_button_x", value);
    }

    public void putUnlockButtonY(float value) {
        editor.putFloat("unlock_button_y", value);
    }

    public String getTimeDateName() {
        return str("time_date_name", "");
    }

    public void setTimeDateName(String name) {
        editor.putString("time_date_name", name);
    }

    public String getStyleName() {
        return str("style_name", "");
    }

    public String getPlanName() {
        return str("plan_name", "");
    }

    public String getLastResId() {
        return str("res_id_2", "");
    }

    public String getResId() {
        return str("unlock_res_id", "");
    }

    public void setResId(String resId) {
        editor.putString("unlock_res_id", resId);
    }

    public void setFileName(String fileName) {
        editor.putString("file_name", fileName);
    }

    // the widget list

    public String readVersionCode() {
        return str("res_id_2", GlobalParams.defaultVersionCode);
    }

    public String readSelectedId() {
        return str("res_id_1", "");
    }

    public String readSelectedIdFor(int listType, String defaultValue) {
        return str("res_id_" + listType, defaultValue);
    }

    public void setSelectedResId(String resId) {
        editor.putString("selected_res_id", resId);
    }

    public void setSelectedBinName(String binName) {
        editor.putString("selected_bin_name", binName);
    }

    /** The resource the bin's decorations show, its field listType (the editor restores field 5). */
    public void putSlotResId(String binName, int listType, String resId) {
        editor.putString("group_" + binName + "_" + listType, resId);
    }

    /** Lists a decoration of the bin under its slot; the bin joins the key list. */
    public void putSlotValue(String binName, String value) {
        List<String> bins = getKeyList();
        if (!bins.contains(binName)) {
            bins.add(binName);
            putList("group_bins", bins);
        }
        List<String> values = getListFor(binName);
        if (!values.contains(value)) {
            values.add(value);
            putList("group_list_" + binName, values);
        }
    }

    public long getCategoryRequestTime() {
        return prefs.getLong("category_request_time", 0L);
    }

    public void setCategoryRequestTime(long time) {
        editor.putLong("category_request_time", time);
    }

    // decorations by bin (see putGroupEntry)

    public List<String> getKeyList() {
        return list("group_bins");
    }

    public List<String> getListFor(String binName) {
        return list("group_list_" + binName);
    }

    public String getStringFor(String binName, int field, String defaultValue) {
        return str("group_" + binName + "_" + field, defaultValue);
    }

    public void removeKey(String binName) {
        List<String> bins = list("group_bins");
        bins.remove(binName);
        putList("group_bins", bins);
        editor.remove("group_list_" + binName);
    }

    public int getItemCount() {
        int count = 0;
        for (String bin : getKeyList()) {
            count += getListFor(bin).size();
        }
        return count;
    }

    // words of the word panel

    public String getWord(int slot) {
        return str("word_slot_" + slot, "");
    }

    public void putWord(String word, int slot) {
        editor.putString("word_slot_" + slot, word);
        editor.putInt("word_state_" + slot, 1);
    }

    public void deleteWord(int slot) {
        editor.remove("word_slot_" + slot);
        editor.remove("word_state_" + slot);
    }

    public int getWordState(int slot) {
        return prefs.getInt("word_state_" + slot, 0);
    }

    public String getWordParams(int slot) {
        return str("word_params_" + slot, "");
    }

    // fonts

    public String getGlobalFont() {
        return str("global_font", "");
    }

    public void setGlobalFont(String font) {
        editor.putString("global_font", font);
    }

    public String getFont(int targetId) {
        return str("font_" + targetId, "");
    }

    public void setFont(String font, int targetId) {
        editor.putString("font_" + targetId, font);
    }

    public void setWidgetFont(int targetId, String font) {
        setFont(font, targetId);
    }
}
