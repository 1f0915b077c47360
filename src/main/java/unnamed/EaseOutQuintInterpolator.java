/*
 * An interpolator that maps progress t to (t-1)^5 + 1, which starts fast and eases into rest; for
 * example, t = 0.5 gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.norbelor.launcher.ui.view.GridGallery;

class EaseOutQuintInterpolator implements Interpolator {
    final GridGalleryScroller owner;
    final GridGallery gallery;

    EaseOutQuintInterpolator(GridGalleryScroller owner, GridGallery gallery) {
        this.owner = owner;
        this.gallery = gallery;
    }

    @Override
    public float getInterpolation(float t) {
        t--;
        return t * t * t * t * t + 1;
    }
}
