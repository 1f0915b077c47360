package unnamed;

/**
 * Thrown when a theme action cannot be loaded from its XML.
 */
public class ActionException extends Exception {
    public ActionException(String message) {
        super(message);
    }
}
