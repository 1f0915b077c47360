/*
 * Interpolator base that scroll code can reset and feed velocities.
 */
package unnamed;

import android.view.animation.Interpolator;

abstract class ScrollInterpolator implements Interpolator {

    public abstract void reset();

    public abstract void setVelocity(int absVelocity);

}
