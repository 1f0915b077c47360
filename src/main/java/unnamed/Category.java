/*
 * Holds one category's id, code, display name and optional icon, built either from a string
 * resource or from server-provided values. Both constructors mark code "-2" as recommended and
 * code "-1" as locked, and only the locked flag can be read from outside.
 */
package unnamed;

import android.content.Context;

public class Category {
    public int id;
    public String code;
    public String name;
    public String icon;

    private boolean isLocked = false;
    private boolean isRecommended = false;

    public Category(Context context, int id, String code, int resName) {
        this.id = id;
        this.code = code;
        this.name = context.getString(resName);
        if ("-2".equals(code)) {
            isRecommended = true;
        }
        if ("-1".equals(code)) {
            isLocked = true;
        }
    }

    /**
     * Used by PageConfig.fromJson; the id stays 0 on this path.
     */
    public Category(String code, String name, String icon) {
        this.code = code;
        this.name = name;
        this.icon = icon;
        if ("-2".equals(code)) {
            isRecommended = true;
        }
        if ("-1".equals(code)) {
            isLocked = true;
        }
    }

    public boolean isLocked() {
        return isLocked;
    }
}
