package unnamed;

import android.view.View;

/**
 * Runs an action on a view's next animation frame.
 */
public class AnimUtils2 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
