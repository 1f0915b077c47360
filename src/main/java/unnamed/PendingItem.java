package unnamed;

/**
 * One entry of a placement's ad waterfall: the ad network type and the unit key to ask it for.
 */
public class PendingItem {
    public String type;
    public String key;
}
