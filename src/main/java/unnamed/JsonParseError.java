package unnamed;

/** The same JSON parse error as JsonFormatException, under the name other callers catch. */
public class JsonParseError extends JsonFormatException {
    public JsonParseError(Throwable cause) {
        super(cause);
    }
}
