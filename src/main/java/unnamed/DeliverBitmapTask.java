/*
 * Runnable that postCell posts to the list view so preloaded bitmaps are bound on the view's
 * thread. It finds the row view by the id getView assigned and binds only when findViewById
 * returns a view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

class DeliverBitmapTask implements Runnable {
    final BitmapCacheAdapter         owner;
    final int                        row, column;
    final Bitmap                     bitmap;
    final PlazaItemSource            item;
    
    DeliverBitmapTask(BitmapCacheAdapter owner, int row, int column, Bitmap bmp, PlazaItemSource item) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.bitmap = bmp;
        this.item = item;
    }
    
    @Override
    public void run() {
        View view = owner.listView.findViewById(row);
        if (view != null) {
            owner.bindCell(view, row, column, bitmap, item);
        }
    }
}
