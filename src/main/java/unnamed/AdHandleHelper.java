package unnamed;

/**
 * Applies the placement key to an AdHandle before it loads.
 */
public class AdHandleHelper {
	public static void applyPlacement(AdHandle handle, String placement) {
		handle.setPlacement(placement);
	}
}
