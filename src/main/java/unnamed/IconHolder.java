package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap as a drawable; one instance is shared by every item that shows the icon.
 */
public class IconHolder extends BitmapDrawable {

    public IconHolder(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }
}
