package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The suggest filters of the default layout by their type name, as a "suggest" entry names them.
 */
public class SuggestRegistry {
    private static final Map<String, SuggestFilter> filters = new LinkedHashMap<String, SuggestFilter>();

    static {
        filters.put("market", new MarketShortcutProvider());
        filters.put("music", new MusicAppShortcutProvider());
    }

    public static SuggestFilter findFilter(String type) {
        return filters.get(type);
    }

    /**
     * The type names in registration order.
     */
    public static List<String> getNames() {
        return new ArrayList<String>(filters.keySet());
    }
}
