package unnamed;

import org.json.JSONObject;

/**
 * Thin wrapper that relies entirely on ClassificationItem parsing.
 */
public class ThemeSection extends ClassificationItem {
    public ThemeSection(JSONObject json) {
        super(json);
    }
}
