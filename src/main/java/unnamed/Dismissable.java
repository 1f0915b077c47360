/*
 * A single-method contract for objects that can be told to close.
 */
package unnamed;

public interface Dismissable {
    void dismiss();
}
