/*
 * Debounces scrolling: each change while listening cancels the queued check and reposts it 100 ms
 * later, so the check runs only after scrolling pauses.
 */
package unnamed;

import android.view.ViewTreeObserver;

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherAdCardController owner;

    ScrollListener(WeatherAdCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged() {
        if (owner.listening) {
            owner.handler.removeCallbacks(owner.scrollCheckTask);
            owner.handler.postDelayed(owner.scrollCheckTask, 100L);
        }
    }
}
