/*
 * Callback for a page becoming selected and for scrolling to a position.
 */
package unnamed;

public interface PageCallback {
    void onPageSelected(int index);

    void onPageScrolled(int position);
}
