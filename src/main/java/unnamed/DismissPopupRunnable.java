/*
 * Runnable that, when it runs after its posted delay, dismisses the given vote popup through
 * LauncherUtils.
 */
package unnamed;

import android.widget.PopupWindow;

class DismissPopupRunnable implements Runnable {
  final VoteHelper outer;
  final PopupWindow window;

  DismissPopupRunnable(VoteHelper outer, PopupWindow window) {
    this.outer = outer;
    this.window = window;
  }

  @Override
  public void run() {
    LauncherUtils.dismissPopup(window);
  }
}
