/*
 * Runs on the list view's thread after PictureGridAdapter.postImages posts it, and hands the
 * preloaded images to the adapter's bindCell for the cell whose view id equals the stored row
 * index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

class ApplyImagesRunnable implements Runnable {
    final PictureGridAdapter owner;
    final int position;
    final int column;
    final Map images;
    final SharePicture item;

    ApplyImagesRunnable(PictureGridAdapter pictureGridAdapter, int rowIndex, int i,
            Map<String, Bitmap> imageMap, SharePicture show) {
        owner = pictureGridAdapter;
        position = rowIndex;
        column = i;
        images = imageMap;
        item = show;
    }

    @Override
    public void run() {
        // getView sets each cell's id to its row index, so a null result means that row is off
        // screen and the images are not bound.
        View cell = owner.listView.findViewById(position);
        if (cell != null) {
            owner.bindCell(cell, position, column, images, item);
        }
    }
}
