/*
 * Looks up Settings.Global putInt and getInt, each taking a ContentResolver, a String and an int,
 * by reflection once at class load on API 17 and up. Both fields stay null on older releases, and
 * any exception from the lookup is swallowed.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Build;

import java.lang.reflect.Method;

public class SettingsGlobalAccess {
    public static Method putIntMethod = null;
    public static Method getIntMethod = null;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && putIntMethod == null) {
            try {
                Class cls = Class.forName("android.provider.Settings$Global");
                Class[] clsArr = new Class[]{ContentResolver.class, String.class, Integer.TYPE};
                putIntMethod = cls.getMethod("putInt", clsArr);
                getIntMethod = cls.getMethod("getInt", clsArr);
            } catch (Exception e) {
            }
        }
    }
}
