/*
 * Callback that receives a string result and reports whether it is ready.
 */
package unnamed;

public interface Callback {

	void onResult(String result);
	
	boolean isReady();	
}
