package unnamed;

/**
 * A fixed delay, in milliseconds.
 */
public class DelayInterval {
    public final long millis;

    public DelayInterval(long millis) {
        this.millis = millis;
    }
}
