package unnamed;

import android.view.View;

/**
 * View calls the launcher's views make through one place.
 */
public class ViewHelper {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
