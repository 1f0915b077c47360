package unnamed;

/** A successful answer of HttpClient3: status and body (result and body are the same value). */
public class HttpResponse2<T> {

    public final int statusCode;
    public final T result;
    public final T body;

    public HttpResponse2(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
        this.body = result;
    }
}
