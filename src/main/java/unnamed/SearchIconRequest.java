package unnamed;

import android.view.View;

/**
 * A request for a search engine's icon in the engine list.
 */
public class SearchIconRequest extends BaseItem2 {
    public final String url;
    public final View view;

    public SearchIconRequest(SearchEngine engine, String url, View view, int size, int type) {
        this.url = url;
        this.view = view;
        setSize(size, size);
    }

    @Override
    public String getSourceName() {
        return url;
    }
}
