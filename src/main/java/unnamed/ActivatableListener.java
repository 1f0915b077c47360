/*
 * Contract for switching an implementer's active state on or off.
 */
package unnamed;

public interface ActivatableListener {
	void setActive(boolean active);
}
