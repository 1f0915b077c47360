package unnamed;

import android.graphics.Bitmap;

/**
 * The ItemHolder of an ItemAdapter row under the names its implementations use (bindItem or bind,
 * setItemImage, updateCover or setItemCover, clearItem or clear); each passes on to the next, so an
 * implementation may take any of them.
 */
public interface ViewHolder<T> extends ItemHolder<T> {

    @Override
    default void bindBitmap(int row, int column, String key, Bitmap bitmap) {
        updateCover(row, column, key, bitmap);
    }

    default void updateCover(int row, int column, String key, Bitmap bitmap) {
        setItemCover(row, column, key, bitmap);
    }

    default void setItemCover(int row, int column, String key, Bitmap bitmap) {
    }

    @Override
    default void showEmpty(int row, int column) {
        clear(row, column);
    }

    default void clear(int row, int column) {
    }
}
