/*
 * Pairs a position with its own bitmap cache.
 */
package unnamed;

class BitmapState {
    public int position;
    public BitmapCache5 bitmapCache = new BitmapCache5();
}
