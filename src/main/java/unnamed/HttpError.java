package unnamed;

/** Why an HttpClient3 request failed: an HTTP status, or the exception met (status 0). */
public class HttpError extends Exception {

    public final int statusCode;

    public HttpError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}
