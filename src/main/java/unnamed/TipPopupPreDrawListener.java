/*
 * Animates the default-launcher tip in: on the first pre-draw with a measured size, an inner view
 * fades in and grows from icon size at the anchor to full size.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class TipPopupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View tipView;
    final Launcher launcher;
    final View anchor;

    TipPopupPreDrawListener(View tipView, Launcher launcher, View anchor) {
        this.tipView = tipView;
        this.launcher = launcher;
        this.anchor = anchor;
    }

    public boolean onPreDraw() {
        // Returning false skips this frame until the view is laid out.
        if (this.tipView.getWidth() == 0 || this.tipView.getHeight() == 0) {
            return false;
        }
        ViewTreeObserver observer = this.tipView.getViewTreeObserver();
        // Removed once sized, so the animation is set only once.
        observer.removeOnPreDrawListener(this);
        View animatedView = this.tipView.findViewById(R.id.pl);
        AnimationSet animationSet = new AnimationSet(false);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(124);
        animationSet.addAnimation(alpha);
        float tagetSize = (float) SizeHolder.getIconSize(this.launcher);
        // Example: icon 100 px and a view 400 px wide give scale 0.25.
        float scale = tagetSize / ((float) animatedView.getWidth());
        float scaledHeight = ((float) animatedView.getHeight()) * scale;
        // pivotX is where the shrunk view's left edge should sit, the anchor's centre less half
        // the icon size; pivotY likewise centres the scaled height on the icon area below the
        // anchor's top padding.
        float pivotX = ((float) anchor.getLeft()) + (((float) (anchor.getWidth() + 0)) / 2.0f) - tagetSize / 2.0f;
        float pivotY = tagetSize / 2.0f + (((float) anchor.getTop()) + ((float) anchor.getPaddingTop())) - scaledHeight / 2.0f;
        // The pivot below reduces to (target - left) / (1 - scale), so the shrunk view's top-left
        // lands on (pivotX, pivotY). Example: left 0, pivotX 200 and scale 0.25 give about 266,
        // and 266 - 0.25 × 266 ≈ 200.
        float viewLeft = (float) animatedView.getLeft();
        float viewTop = (float) animatedView.getTop();
        // Pivot chosen so the view starts scaled down over the anchor
        Animation scaleDown = new ScaleAnimation(scale, 1.0f, scale, 1.0f, (int) ((pivotX - viewLeft * scale) / (1.0f - scale) - viewLeft), (int) ((pivotY - viewTop * scale) / (1.0f - scale) - viewTop));
        scaleDown.setDuration(333);
        scaleDown.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scaleDown);
        animatedView.setAnimation(animationSet);
        // Returning true lets this frame draw with the animation set.
        return true;
    }
}
