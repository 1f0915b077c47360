/*
 * Animates one icon in two phases. First it fades in at its start position over 500 ms. Then it
 * flies to the owning view's center while shrinking and fading out over another 500 ms. The caller
 * must assign imageView, startX and startY before calling startAnimation().
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.norbelor.launcher.features.boostplus.FlyToCenterAnimationView;

public class FadeInFlyIcon {
    Drawable drawable;
    public ImageView imageView;
    final FlyToCenterAnimationView mView;
    public float startX;
    public float startY;

    public FadeInFlyIcon(FlyToCenterAnimationView view, Drawable drawable) {
        this.mView = view;
        this.drawable = drawable;
        // The bounds match the intrinsic size, which the fly-out also uses to center the icon on
        // its target point.
        this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void startAnimation() {
        this.imageView.setImageDrawable(this.drawable);
        // The pivot comes from the view's current size, so the shrink stays centered only if the
        // view has already been laid out.
        this.imageView.setPivotX((float) (this.imageView.getWidth() / 2));
        this.imageView.setPivotY((float) (this.imageView.getHeight() / 2));
        this.imageView.setX(this.startX);
        this.imageView.setY(this.startY);
        this.imageView.setScaleX(1.0f);
        this.imageView.setScaleY(1.0f);
        this.imageView.setAlpha(0.0f);
        TweenAnimator valueAnimator = TweenAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new AnimatorUpdateCallback() {
            @Override
            public void onUpdate(TweenAnimator valueAnimator) {
                FadeInFlyIcon.this.imageView.setAlpha(valueAnimator.getValue());
            }
        });
        // Once faded in, fly towards the center while shrinking and fading out
        valueAnimator.addListener(new TweenListenerAdapter() {
            @Override
            public void onAnimationEnd(TweenAnimator animation) {
                FadeInFlyIcon.this.imageView.setAlpha(1.0f);
                // The target is read when the fade-in ends, so it uses the center values current
                // at that moment. Subtracting half the intrinsic size puts the icon's middle on
                // that point.
                FadeInFlyIcon.this.imageView.animate().x(FadeInFlyIcon.this.mView.centerX - (((float) FadeInFlyIcon.this.drawable.getIntrinsicWidth()) * 0.5f)).y(FadeInFlyIcon.this.mView.centerY - (((float) FadeInFlyIcon.this.drawable.getIntrinsicHeight()) * 0.5f)).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setInterpolator(new AccelerateInterpolator()).setDuration(500).start();
            }
        });
        valueAnimator.setDuration(500).start();
    }
}
