package unnamed;

import android.view.View;

/**
 * Fades a view in the style of View.animate(): alpha sets the target, setListener and setDuration
 * the rest, and start runs it as a PropertyAnimation on the view's alpha.
 */
public class ViewAnimation {
    private final View view;
    private float alpha;
    private AnimatorListener listener;
    private long duration = 300L;

    private ViewAnimation(View view) {
        this.view = view;
        this.alpha = view.getAlpha();
    }

    public static ViewAnimation animate(View view) {
        return new ViewAnimation(view);
    }

    public ViewAnimation alpha(float value) {
        alpha = value;
        return this;
    }

    public ViewAnimation setListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        PropertyAnimation animation = PropertyAnimation.ofFloat(view, "alpha", alpha);
        animation.setDuration(duration);
        if (listener != null) {
            animation.addListener(listener);
        }
        animation.start();
    }
}
