package unnamed;

/**
 * Single-method contract for handing an IconHolder to the implementer.
 */
public interface IconReceiver {
	void setIcon(IconHolder icon);
}
