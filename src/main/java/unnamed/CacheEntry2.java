/*
 * Pairs an icon holder with a text label as one mutable record.
 */
package unnamed;

class CacheEntry2
{
    public IconHolder icon;
    public String label;

    /**
     * Both fields start null until a caller assigns them.
     */
    CacheEntry2() {
    }
}
