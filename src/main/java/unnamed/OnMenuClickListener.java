/*
 * Callback for a menu button press, identified by an integer id.
 */
package unnamed;

public interface OnMenuClickListener {
   void onMenuClick(int viewId);
}
