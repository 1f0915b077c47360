/*
 * Static helpers. mapStatus turns -1 or 3 into -1, 0 or 1 into 1, and 4 into 2; any other value,
 * such as 2, becomes 0. pickValue returns defResId whatever the status, and getDefaultMessage
 * loads string a23.
 */
package unnamed;

import android.content.Context;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeStatusHelper {

    public static int mapStatus(int oldStatus) {
        switch (oldStatus) {
            case -1:
            case 3:
                return -1;

            case 0:
            case 1:
                return 1;

            case 4:
                return 2;
        }
        return 0;
    }

    public static int pickValue(int status, int defResId) {
        int result = defResId;

        return result;
    }

    public static String getDefaultMessage(Context context) {
        return context.getString(R.string.a23);
    }
}
