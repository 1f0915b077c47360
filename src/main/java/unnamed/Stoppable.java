/*
 * Single-method contract for something that can be told to stop.
 */
package unnamed;

public interface Stoppable {
	public void stop();
}
