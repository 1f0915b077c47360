package unnamed;

/** Answer of an HttpClient3 request, delivered on the main thread. */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(HttpResponse2<T> response);

    public abstract void onFailure(HttpError error, String message);
}
