/*
 * Moves one icon from its start position to the owning view's center in a single 500 ms
 * accelerating animation, shrinking it to nothing and fading it out on the way. imageView, startX
 * and startY must be set before startAnimation() is called.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.norbelor.launcher.features.boostplus.FlyToCenterAnimationView;

public class FlyToCenterIcon {
    final FlyToCenterAnimationView centerView;
    Drawable drawable;
    public ImageView imageView;
    public float startX;
    public float startY;

    public FlyToCenterIcon(FlyToCenterAnimationView centerView, Drawable drawable) {
        this.centerView = centerView;
        this.drawable = drawable;
        this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void startAnimation() {
        this.imageView.setImageDrawable(this.drawable);
        this.imageView.setPivotX((float) (this.imageView.getWidth() / 2));
        this.imageView.setPivotY((float) (this.imageView.getHeight() / 2));
        this.imageView.setX(this.startX);
        this.imageView.setY(this.startY);
        this.imageView.setScaleX(1.0f);
        this.imageView.setScaleY(1.0f);
        // The icon starts fully opaque, with no fade-in phase.
        this.imageView.setAlpha(1.0f);
        // The target is the center point minus half the drawable's intrinsic size, so the icon's
        // middle lands on the center.
        this.imageView.animate().x(this.centerView.centerX - (((float) this.drawable.getIntrinsicWidth()) * 0.5f)).y(this.centerView.centerY - (((float) this.drawable.getIntrinsicHeight()) * 0.5f)).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setInterpolator(new AccelerateInterpolator()).setDuration(500).start();
    }
}
