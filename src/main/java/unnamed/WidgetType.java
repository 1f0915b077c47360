package unnamed;

import android.text.TextUtils;

public enum WidgetType {
    //widget without any type.
    UNKNOWN("unknown"),

    //4x2 clockweather for default theme.
    CLOCKWEATHER_4x2("clockweather_default"),

    SEARCH("search");

    //key of this type.
    private String key;

    private WidgetType(String key) {
        this.key = key;
    }

    /**
     * get key of this type.
     *
     * @return key string of this type.
     */
    public String getKey() {
        return key;
    }

    /**
     * get whether this type's key equals to the param.
     *
     * @param key key want to compare.
     * @return result of comparision with param.
     */
    public boolean equalsKey(String key) {
        return this.key.equals(key);
    }

    /**
     * get whether key is empty or unknown.
     *
     * @param key key want to test.
     * @return whether value of key is empty or unknown.
     */
    public static boolean isEmptyOrUnknown(String key) {
        return TextUtils.isEmpty(key) || UNKNOWN.equalsKey(key);
    }
}
