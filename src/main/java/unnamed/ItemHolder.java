package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Binds one cell (row, column) of a grid list to its item and its images, which arrive later by
 * key.
 */
public interface ItemHolder<T> {

    void bindItem(int row, int column, Map<String, Bitmap> images, T item);

    void bindImage(int row, int column, String key, Bitmap bitmap);

    void recycle(int row, int column);
}
