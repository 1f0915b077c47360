/*
 * Animates a scroll of the gallery along its main axis as a Runnable posted once per animation
 * frame. fling configures a Scroller with the ease-out curve, and each run passes the gallery only
 * the change in position since the previous frame, posting itself again until the Scroller
 * finishes. Both stop and a zero-distance fling end at onScrollFinished.
 */
package unnamed;

import android.widget.Scroller;

import com.norbelor.launcher.ui.view.GridGallery;

public class GridGalleryScroller implements Runnable {
    final GridGallery gallery;

    private int lastPosition;
    private Scroller scroller;

    public GridGalleryScroller(GridGallery gallery) {
        this.gallery = gallery;
        scroller = new Scroller(gallery.getContext(), new EaseOutQuintInterpolator(this, gallery));
    }

    public void fling(int start, int distance, float velocity) {
        scroller.abortAnimation();
        gallery.removeCallbacks(this);

        if (distance == 0) {
            GridGallery.onScrollFinished(gallery);

        } else {
            lastPosition = start;

            // Faster flings take less time, capped at 500 ms: a width of 1000 and a velocity of
            // 5000 give 400 ms, and a velocity of 0 gives 500 ms.
            final int duration = Math.min(500, velocity == 0 ? 500 :
                    (int) (gallery.getWidth() * 2000 / Math.abs(velocity)));

            if (GridGallery.isHorizontal(gallery)) {
                scroller.startScroll(start, 0, distance, 0, duration);

            } else {
                scroller.startScroll(0, start, 0, distance, duration);
            }

            postStep();
        }
    }

    public void stop() {
        scroller.abortAnimation();
        GridGallery.onScrollFinished(gallery);
        gallery.removeCallbacks(this);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            final int position = GridGallery.isHorizontal(gallery) ? scroller.getCurrX() : scroller.getCurrY();
            // Only the step since the last frame is passed on, so the gallery's own position stays
            // the one that accumulates.
            final int delta = position - lastPosition;
            lastPosition = position;
            GridGallery.scrollByDelta(gallery, delta);
            postStep();

        } else {
            GridGallery.onScrollFinished(gallery);
        }
    }

    private void postStep() {
        DrawingCacheHelper.postOnAnimation(gallery, this);
    }
}
