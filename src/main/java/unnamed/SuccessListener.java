/*
 * Receives a request's response object once Gson has parsed the body.
 */
package unnamed;

public interface SuccessListener<T> {

    void onSuccess(T response);
}
