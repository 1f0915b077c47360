/*
 * Pairs an item index with the bitmaps loaded for it.
 */
package unnamed;

class SlotCache {
   public int position;
   public BitmapCache3 bitmaps = new BitmapCache3();
}
