package unnamed;

import android.graphics.Bitmap;

/** The loaded image of one row of the shortcut panel, kept for when the row is bound again. */
class PanelHolder {
    Bitmap bitmap;
    int position;
}
