package unnamed;

import android.content.Context;

/** dp to pixels. */
public class DimenUtils {

    public static int dipToPixels(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
