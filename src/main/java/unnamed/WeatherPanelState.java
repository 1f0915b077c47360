package unnamed;

/**
 * Whether the weather panel is on screen, and whether it rests (no drag or slide running).
 */
public class WeatherPanelState {
    static boolean showing;
    static boolean idle = true;

    public static void setShowing(boolean showing) {
        WeatherPanelState.showing = showing;
    }

    public static void setIdle(boolean idle) {
        WeatherPanelState.idle = idle;
    }
}
