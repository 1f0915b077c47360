package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The "pr" section of the ad config, kept as given. */
public class PrConfig {

    final JSONObject json;

    public PrConfig(Context context, JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }
}
