/*
 * Token that lets a running search check whether a newer search has replaced it.
 */
package unnamed;

public interface Cancelable {

	boolean isCancelled();
}
