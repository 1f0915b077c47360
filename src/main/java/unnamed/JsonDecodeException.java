package unnamed;

/** The same JSON parse error as JsonParseError, under the name other callers catch. */
public class JsonDecodeException extends JsonParseError {
    public JsonDecodeException(Throwable cause) {
        super(cause);
    }
}
