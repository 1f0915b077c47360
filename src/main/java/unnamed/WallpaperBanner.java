/*
 * Banner product whose fields are all parsed by ProductWithCode from JSON.
 */
package unnamed;

import org.json.JSONObject;

public class WallpaperBanner extends ProductWithCode {
    public WallpaperBanner(JSONObject jsonObject) {
        super(jsonObject);
    }
}
