/*
 * Callback through which a failed request reports its error message text.
 */
package unnamed;

public interface ErrorListener {

    void onError(String error);
}
