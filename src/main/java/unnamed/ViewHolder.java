package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Binds the cells of one row view of a grid list to their items, then the items' images by key.
 * Implementations name their methods as suits them (bindItem or bind, setItemImage, updateCover
 * or setItemCover, clearItem or clear); the others pass on to them.
 */
public interface ViewHolder<T> {

    default void bindItem(int row, int column, Map<String, Bitmap> images, T item) {
        bind(row, column, images, item);
    }

    default void bind(int row, int column, Map<String, Bitmap> images, T item) {
    }

    default void setItemImage(int row, int column, String key, Bitmap bitmap) {
        updateCover(row, column, key, bitmap);
    }

    default void updateCover(int row, int column, String key, Bitmap bitmap) {
        setItemCover(row, column, key, bitmap);
    }

    default void setItemCover(int row, int column, String key, Bitmap bitmap) {
    }

    default void clearItem(int row, int column) {
        clear(row, column);
    }

    default void clear(int row, int column) {
    }
}
