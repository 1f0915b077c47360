package unnamed;

import org.json.JSONObject;

/**
 * Thin wrapper that relies entirely on ProductWithCode parsing.
 */
public class ThemeSection extends ProductWithCode {
    public ThemeSection(JSONObject json) {
        super(json);
    }
}
