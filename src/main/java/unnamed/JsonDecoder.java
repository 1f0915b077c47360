package unnamed;

/** The name some lock-screen files give JsonCodec. */
public class JsonDecoder extends JsonCodec {
}
