package unnamed;

/**
 * Parameters of one fade job. startTimeMs holds a boxed Long.
 */
public class FadeRequest {
    public int durationMs;
    public Object player;
    //request create time in millisecond.
    public Object startTimeMs;
}
