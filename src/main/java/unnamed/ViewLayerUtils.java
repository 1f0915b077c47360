package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Alpha fades drawn through a hardware layer, and the layer switches the folder and cell views use.
 */
public class ViewLayerUtils {

    /**
     * Fades the view from one alpha to another on a hardware layer; endAction, if any, runs once
     * the fade ends.
     */
    public static void animateAlpha(final View view, float from, float to, long duration, final Runnable endAction) {
        view.setAlpha(from);
        enableLayer(view, true);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        fade.setDuration(duration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enableLayer(view, false);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        fade.start();
    }

    public static void fadeAlpha(View view, float from, float to, long duration, Runnable endAction) {
        animateAlpha(view, from, to, duration, endAction);
    }

    public static void enableLayer(View view, boolean enabled) {
        view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public static void clearLayer(View view) {
        enableLayer(view, false);
    }

    /** Draws the view's layer now, if it has one and is attached. */
    public static void buildLayer(View view) {
        if (view.getLayerType() != View.LAYER_TYPE_NONE && view.isAttachedToWindow()) {
            view.buildLayer();
        }
    }
}
