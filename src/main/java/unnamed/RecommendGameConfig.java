/*
 * Looks up two string resources by name when the class loads and caches their values in static
 * fields, with empty strings as the fallback.
 */
package unnamed;

import com.norbelor.launcher.App;

public class RecommendGameConfig {
    /**
     * getIdentifier returns 0 when no string of that name exists; loading id 0 then throws, and
     * the static block catches that.
     */
    public static final int recommendGamePackageId = App.getInstance().getResources().getIdentifier("recommend_game_package", "string", App.getInstance().getPackageName());
    public static String recommendGamePackage;

    public static final int recommendGameUrlId = App.getInstance().getResources().getIdentifier("recommend_game_res_url", "string", App.getInstance().getPackageName());
    public static String recommendGameUrl;

    static {
        // Any Throwable, including a missing resource, leaves the field as an empty string instead
        // of failing class initialization.
        try {
            recommendGamePackage = App.getInstance().getString(recommendGamePackageId);
        } catch (Throwable e) {
            recommendGamePackage = "";
        }

        try {
            recommendGameUrl = App.getInstance().getResources().getString(recommendGameUrlId);
        } catch (Throwable e) {
            recommendGameUrl = "";
        }
    }

}
