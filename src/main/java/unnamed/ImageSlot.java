/*
 * One of the adapter's reusable image slots: a per-type bitmap cache plus the item position whose
 * images it currently holds.
 */
package unnamed;

class ImageSlot {
    public BitmapCache4 bitmapCache = new BitmapCache4();
    public int position;
}
