package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of app cards from the app list server.
 */
public class AppPage {
    private final List<AppItem> items = new ArrayList<AppItem>();

    public List<AppItem> getItems() {
        return items;
    }
}
