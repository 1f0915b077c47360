package unnamed;

import android.content.Context;

/**
 * A keyword the search box shows before any suggested one, per place (2 is the search widget),
 * as the search settings store it.
 */
public class DefaultKeywordProvider {
    private static DefaultKeywordProvider instance;

    public static synchronized DefaultKeywordProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultKeywordProvider();
        }
        return instance;
    }

    /**
     * Null when none is set for the place.
     */
    public String getDefaultKeyword(Context context, int place) {
        return PreferenceHelper.getString2(context, "search", "default_keyword_" + place, null);
    }
}
