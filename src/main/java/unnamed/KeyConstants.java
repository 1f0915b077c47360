package unnamed;

import com.norbelor.launcher.App;

/**
 * Fixed inputs to BlacklistClient's key. Changing any returned value changes that key.
 */
public class KeyConstants {

    public static int getRepeatCount() {
        return 2;
    }

    /**
     * This compares the length with itself, and the catch also returns true, so the result is
     * always true.
     */
    public static boolean isPackageReady() {
        try {
            return App.getInstance().getPackageName().length() ==
                    App.getInstance().getPackageName().length();
        } catch (Exception ex) {
        }
        return true;
    }

    public static String getKeyPrefix() {
        return "qQ1";
    }

    public static int getStepValue() {
        return 6;
    }

    public static char getTerminator() {
        return 'z';
    }
}
