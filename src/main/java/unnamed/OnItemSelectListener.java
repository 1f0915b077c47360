package unnamed;

import android.view.View;

/**
 * The items a GalleryView pages through: how many there are, which one is shown, and a click on
 * one.
 */
public interface OnItemSelectListener {
    int getCount();

    void setPosition(int position);

    void onItemClick(View view, int position);
}
