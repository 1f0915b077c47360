package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.norbelor.launcher.component.search.t9.T9Keyboard;
import android.text.TextUtils;

/**
 * The sections of the app index and the T9 pad's look. The first three sections hold the apps the
 * index flags; the others are the letters A to Z, by the name's first letter (pinyin for Chinese),
 * and "#" for the rest.
 */
public class AppSectionHelper {
    private static AppSectionHelper instance;
    private final String[] sectionNames;

    private AppSectionHelper() {
        sectionNames = new String[3 + 26 + 1];
        sectionNames[0] = "\u2605";
        sectionNames[1] = "\u2606";
        sectionNames[2] = "\u2665";
        for (int i = 0; i < 26; i++) {
            sectionNames[3 + i] = String.valueOf((char) ('A' + i));
        }
        sectionNames[sectionNames.length - 1] = "#";
    }

    public static synchronized AppSectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppSectionHelper();
        }
        return instance;
    }

    public String[] getSectionNames() {
        return sectionNames;
    }

    public int getSectionIndex(Context context, String title) {
        if (!TextUtils.isEmpty(title)) {
            String pinyin = PinyinLookup.getPinyin(context, title.trim().charAt(0));
            if (!TextUtils.isEmpty(pinyin) && pinyin.charAt(0) >= 'a' && pinyin.charAt(0) <= 'z') {
                return 3 + pinyin.charAt(0) - 'a';
            }
        }
        return sectionNames.length - 1;
    }

    /**
     * A light pad where the launcher draws dark text, that is on a light wallpaper.
     */
    public static T9Keyboard.Config getKeyboardConfig(Context context) {
        return new T9Keyboard.Config(IconSizeHelper.getIconTextColor(context) == Color.BLACK, false);
    }
}
