package unnamed;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The press feedback of an icon: it shrinks a little while held and grows back on release.
 */
public class IconAnimations {
    private static final float PRESSED_SCALE = 0.9f;

    public static Animation createPressAnimation(boolean down) {
        float from = down ? 1f : PRESSED_SCALE;
        float to = down ? PRESSED_SCALE : 1f;
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }
}
