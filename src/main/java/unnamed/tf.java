package unnamed;

/**
 * The JSON parse error that sq throws (Gson's parse errors, under the name the code catches).
 */
public class tf extends RuntimeException {
    public tf(Throwable cause) {
        super(cause);
    }
}
