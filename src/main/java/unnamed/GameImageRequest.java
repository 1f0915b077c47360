/*
 * Load request that carries the item index, column and game item back to the adapter along with
 * the bitmap; subclasses supply the image type.
 */
package unnamed;

public abstract class GameImageRequest extends BaseItem2 {
   public int position;
   public GameInfo item;
   public int column;
   final GameGridAdapter adapter;

   public GameImageRequest(GameGridAdapter adapter, int position, int column, GameInfo item) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
      this.column = column;
   }

   public abstract String getType();
}
