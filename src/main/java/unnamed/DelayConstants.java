/*
 * Shares one static DelayInterval built from 120000 (2 × 60 × 1000).
 */
package unnamed;

public class DelayConstants {
    public static DelayInterval interval = new DelayInterval(2 * 60 * 1000L);
}
