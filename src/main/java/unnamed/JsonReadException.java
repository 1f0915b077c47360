package unnamed;

/** The same JSON parse error as JsonDecodeException, under the name other callers catch. */
public class JsonReadException extends JsonDecodeException {
    public JsonReadException(Throwable cause) {
        super(cause);
    }
}
