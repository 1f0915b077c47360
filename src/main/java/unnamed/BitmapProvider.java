package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** The images of the dice game: blurred and clear backgrounds and the face of each number. */
public interface BitmapProvider {

    Bitmap getBlurBitmap(Context context);

    Bitmap getClearBitmap(Context context);

    Bitmap getDiceBitmap(Context context, int number);
}
