package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Binds one cell (row, column) of a grid list to its item and its images, which arrive later by
 * key. Holders and adapters name the three steps in several ways; each name passes on to the next
 * of its step, so a holder implements one name per step and adapters may call the first names:
 * binding bindCellWithImages, bindItem, bind, bindData, bindCover; an image bindImage, setImage,
 * setItemImage, bindBitmap; emptying bindCell, recycle, clearItem, hideItem, clearCover, showEmpty.
 */
public interface ItemHolder<T> {

    default void bindCellWithImages(int row, int column, Map<String, Bitmap> images, T item) {
        bindItem(row, column, images, item);
    }

    default void bindItem(int row, int column, Map<String, Bitmap> images, T item) {
        bind(row, column, images, item);
    }

    default void bind(int row, int column, Map<String, Bitmap> images, T item) {
        bindData(row, column, images, item);
    }

    default void bindData(int row, int column, Map<String, Bitmap> images, T item) {
        bindCover(row, column, images, item);
    }

    default void bindCover(int row, int column, Map<String, Bitmap> images, T item) {
    }

    default void bindImage(int row, int column, String key, Bitmap bitmap) {
        setImage(row, column, key, bitmap);
    }

    default void setImage(int row, int column, String key, Bitmap bitmap) {
        setItemImage(row, column, key, bitmap);
    }

    default void setItemImage(int row, int column, String key, Bitmap bitmap) {
        bindBitmap(row, column, key, bitmap);
    }

    default void bindBitmap(int row, int column, String key, Bitmap bitmap) {
    }

    default void bindCell(int row, int column) {
        recycle(row, column);
    }

    default void recycle(int row, int column) {
        clearItem(row, column);
    }

    default void clearItem(int row, int column) {
        hideItem(row, column);
    }

    default void hideItem(int row, int column) {
        clearCover(row, column);
    }

    default void clearCover(int row, int column) {
        showEmpty(row, column);
    }

    default void showEmpty(int row, int column) {
    }
}
