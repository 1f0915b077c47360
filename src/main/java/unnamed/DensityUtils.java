package unnamed;

import android.content.res.Resources;

import java.util.Random;

/** Small numeric helpers: clamping, dp to pixels, a random int and a scroll duration for a distance. */
public class DensityUtils {

    private static final Random random = new Random();

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int randomInt(int n) {
        return n <= 0 ? 0 : random.nextInt(n);
    }

    /** A scroll time that grows with the distance in pixels, between min and max milliseconds. */
    public static int scrollDuration(int distance, int min, int max) {
        float dp = distance / Resources.getSystem().getDisplayMetrics().density;
        return clamp(Math.round(min + dp), min, max);
    }
}
