/*
 * Translates GestureDetector callbacks into Popup actions. Each touch-down records the previous
 * expansion state and clears flinging. It then collapses the popup's views: it cancels their
 * animations, hides the icons and overlay, and marks the popup not expanded. Scrolls and long
 * presses are passed to the popup. Flings only set a flag. Taps go to a SubIcon under the finger
 * or to the popup itself.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.features.quickaccess.Popup;
import com.norbelor.launcher.ui.view.SubIcon;

public class PopupGestureListener implements GestureDetector.OnGestureListener {

    final Popup popup;

    public PopupGestureListener(Popup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The old value must be saved here, because expanded is forced to false at the end of this
        // method.
        popup.wasExpanded = popup.expanded;
        Popup.setFlinging(popup, false);
        popup.touching = true;
        // Both views switch to cache mode 2 before their animations are cancelled. The icons are
        // then hidden through alpha 0 and the overlay made invisible, so every touch-down
        // collapses the popup visually.
        DrawingCacheHelper.setCacheMode(Popup.getContainer(popup).getIconsView(), 2);
        DrawingCacheHelper.setCacheMode(Popup.getContainer(popup).getOverlayView(), 2);
        Popup.getContainer(popup).getOverlayView().cancelAnimations();
        Popup.getContainer(popup).getIconsView().cancelAnimations();
        ViewAlphaUtils.setAlpha(Popup.getContainer(popup).getIconsView(), 0.0F);
        Popup.getContainer(popup).getOverlayView().setVisibility(View.INVISIBLE);
        popup.expanded = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A scroll with a missing start or end event is consumed without moving anything.
        if (e1 == null || e2 == null) {
            return true;
        }

        float fromX = e1.getX();
        float fromY = e1.getY();
        float toX = e2.getX();
        float toY = e2.getY();
        return popup.handleScroll(fromX, fromY, toX, toY, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Popup.setFlinging(popup, true);
        // Returning false reports the fling as not consumed; only the flinging flag records it.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        popup.handleLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View target = popup.findChildUnder(Popup.getContainer(popup).getIconsView(), e);
        // A tap over a SubIcon is routed to the icons view's click handler; anything else counts
        // as a click on the popup. Both paths report the tap as consumed.
        if (target != null && target instanceof SubIcon) {
            Popup.getContainer(popup).getIconsView().onClick(target);
        } else {
            popup.onClick(popup);
        }
        return true;
    }
}
