package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A search keyword from the keyword server: the word, its link and icon, and how it is marked
 * (evaluation 1 hot, 2 and 3 new; pinned words take every other slot of the hot-word card).
 */
public class SearchInfo {
    private final String keyword;
    public String imageUrl;
    public Drawable icon;
    public String cover;
    public int evaluation;
    public boolean pinned;
    public String url;

    public SearchInfo(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return keyword;
    }

    public String getDisplayText() {
        return keyword;
    }

    /**
     * What a tap on the shown keyword opens: its link.
     */
    public String getPayload() {
        return url;
    }
}
