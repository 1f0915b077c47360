package unnamed;

/** The same JSON parse error as JsonParseException, under the name other callers catch. */
public class JsonFormatException extends JsonParseException {
    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
