package unnamed;

/**
 * Callback invoked when a page is selected.
 */
public interface OnPageSelectedListener {
    /**
     * Called when a page has been selected.
     * @param page the selected page index
     */
    void onPageSelected(int page);
}
