/*
 * Gives failure feedback by shaking a view of the page sideways and vibrating once; onFailure
 * always returns 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ShakeErrorFeedback implements ErrorFeedback {

    final AppLockPage page;

    ShakeErrorFeedback(AppLockPage page) {
        this.page = page;
    }

    private void vibrate() {
        // A 100 ms pause, then 400 ms of vibration; -1 means no repeat.
        long[] vibratePattern = {100, 400};
        page.vibrator.vibrate(vibratePattern, -1);
    }

    private void shake() {
        View root = page.rootLayout.findViewById(R.id.dm);
        if (root != null) {
            View view = root.findViewById(R.id.wp);
            // Offsets are multiples of the inner view's width, alternating sides with shrinking
            // amplitude and ending at 0. For example, a 40 px view first swings to -102 px, then
            // to +102 px.
            PropertyAnimation animation = PropertyAnimation.ofFloat(root, "translationX", new float[]{0.0f, ((float) (-view.getWidth())) * 2.55f, 0.0f, ((float) view.getWidth()) * 2.55f, 0.0f, ((float) (-view.getWidth())) * 2.25f, 0.0f, ((float) view.getWidth()) * 2.25f, 0.0f, ((float) (-view.getWidth())) * 1.15f, 0.0f, ((float) view.getWidth()) * 0.95f, 0.0f});
            animation.setDuration(560L);
            animation.setInterpolator(new DecelerateInterpolator(1.0f));
            animation.start();
        }
    }

    @Override
    public int onFailure(int attemptCount) {
        shake();
        vibrate();
        return 0;
    }

}
