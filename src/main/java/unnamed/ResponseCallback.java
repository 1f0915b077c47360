package unnamed;

/**
 * Answer of an asynchronous HTTP request: the status and body, or the failure. A callback
 * implements onResponse, or onSuccess which onResponse hands on to.
 */
public interface ResponseCallback<T> {

    void onFailure(Throwable error);

    default void onResponse(int statusCode, T content) {
        onSuccess(statusCode, content);
    }

    default void onSuccess(int statusCode, T content) {
    }
}
