/*
 * Contract for objects that take an integer mode and report activity.
 */
package unnamed;

public interface ModeSwitch {
	public void setMode(int mode);
	public boolean isActive();
}
