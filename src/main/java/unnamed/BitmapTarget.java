/*
 * Receives per-cell updates: clear empties a cell, and bind shows an item with a bitmap that may
 * be null.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTarget<T> {
    void clear(int row, int column);

    void bind(int row, int column, Bitmap bmp, T item);
}
