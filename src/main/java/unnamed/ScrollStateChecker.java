/*
 * Reports whether a scrollable view is at its start or at its end.
 */
package unnamed;

public interface ScrollStateChecker {
    boolean isAtStart();
    boolean isAtEnd();
}
