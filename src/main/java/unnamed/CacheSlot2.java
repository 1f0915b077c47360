/*
 * Ties an item index to the bitmap cache that currently holds that item's images.
 */
package unnamed;

class CacheSlot2 {
    public int position;
    public SoftBitmapCache cache = new SoftBitmapCache();
}
