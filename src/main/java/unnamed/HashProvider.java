/*
 * Returns the "hash" string from its config, or null when config or the key is absent.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class HashProvider {

    private JSONObject config;

    public String getHash(Context context) {
        return config != null ? config.optString("hash", null) : null;
    }
}
