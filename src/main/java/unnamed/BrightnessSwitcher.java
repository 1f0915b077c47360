package unnamed;

/**
 * Brightness values of the brightness switch: defaultBrightness is what a device without a stored
 * setting uses (the platform's default of 102 of 255).
 */
public class BrightnessSwitcher {
    public static final int defaultBrightness = 102;
}
