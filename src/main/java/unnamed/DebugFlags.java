package unnamed;

/**
 * Switches the trending code's verbose logging; off in the app.
 */
public class DebugFlags {
    public static final boolean ENABLED = false;
}
