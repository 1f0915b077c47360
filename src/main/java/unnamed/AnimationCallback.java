package unnamed;

import android.view.View;

/** Progress and end of a view animation, as an animation listener reports them. */
public interface AnimationCallback {

    void onUpdate(float progress, float from, float to);

    void onEnd(View target);
}
