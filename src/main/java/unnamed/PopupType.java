package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Where a rating hint is shown from. The two PAGE_ kinds show in a page with their own buttons.
 */
public enum PopupType {
    NORMAL,
    BOOST,
    PAGE_NORMAL_LIST,
    PAGE_THEME_PREVIEW;

    public int getTitle() {
        return R.string.nb;
    }

    /**
     * The desktop hint only records its first chance and shows from the next one on.
     */
    public boolean skipsFirstShow() {
        return this == NORMAL;
    }
}
