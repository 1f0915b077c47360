package unnamed;

import org.json.JSONObject;

import java.util.List;

/** A theme's or font's config.json, read as ThemeConfigResult, with its lock and widget types. */
public class WidgetConfig extends ThemeConfigResult {

    public WidgetConfig(JSONObject json) {
        super(json);
    }

    public boolean isLocked() {
        return locked;
    }

    public List<String> getWidgetTypes() {
        return widgetTypes;
    }
}
