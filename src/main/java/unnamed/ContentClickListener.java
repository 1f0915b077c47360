/*
 * Callback for a tap and a long press on widget content.
 */
package unnamed;

public interface ContentClickListener {
    void onContentClick();
    void onContentLongClick();
}
