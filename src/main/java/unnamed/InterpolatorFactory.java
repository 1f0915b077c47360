/*
 * Builds a new ScrollInterpolator on each call, chosen by getType. Because getType returns 3,
 * create always yields a QuinticOutInterpolator.
 */
package unnamed;

public class InterpolatorFactory {

    public static int getType() {
        return 3;
    }

    public static ScrollInterpolator create() {
        final ScrollInterpolator interpolator;
        switch (InterpolatorFactory.getType()) {
            // Any type not listed falls through to the overshoot-decelerate blend of case 0, so
            // create never returns null.
            default:
            case 0:
                interpolator = new OvershootDecelerateInterpolator();
                break;
            case 1:
                interpolator = new DecelerateEaseInterpolator();
                break;
            case 2:
                interpolator = new AccelerateDecelerateEaseInterpolator();
                break;
            case 3:
                interpolator = new QuinticOutInterpolator();
                break;
            case 4:
                interpolator = new OvershootTensionInterpolator();
                break;
        }
        return interpolator;
    }
}
