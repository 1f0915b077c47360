/*
 * Lets an implementation run as a task and also be offered an AdRequest through handle, which
 * returns a boolean.
 */
package unnamed;

public interface CategoryCallback extends Runnable {

	boolean handle(AdRequest incoming);

}
