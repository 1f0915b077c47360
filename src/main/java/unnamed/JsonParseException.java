package unnamed;

/** A malformed JSON document met by JsonCodec (Gson's parse error under the project's name). */
public class JsonParseException extends com.google.gson.JsonParseException {
    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
