/*
 * Re-posts itself every 100 ms while the scrolling, animating or dragging flags are set, then
 * invalidates the view once they clear.
 */
package unnamed;

import android.view.View;

final class ViewInvalidator implements Runnable {
  final View view;

  ViewInvalidator(View view) {
    this.view = view;
  }

  @Override
  public void run() {
    if (AppFlags.isScrolling || AppFlags.isAnimating || AppFlags.isDragging) {
      view.postDelayed(this, 100);
    } else {
      view.invalidate();
    }
  }
}
