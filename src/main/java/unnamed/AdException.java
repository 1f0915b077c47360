package unnamed;

/**
 * An ad setup error: the ad configuration was used wrongly.
 */
public class AdException extends RuntimeException {

    public AdException(String message) {
        super(message);
    }
}
