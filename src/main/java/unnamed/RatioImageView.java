package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Image view whose height follows its width: height = width / getAspectRatio() (no constraint
 * while the ratio is 0). Images can be shown with a fade-in.
 */
public class RatioImageView extends ImageView {

    /** width / height. */
    private float aspectRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    /** Height as a multiple of the width, as the original image has it. */
    public void setOriginRatio(float heightByWidth) {
        setAspectRatio(heightByWidth > 0 ? 1f / heightByWidth : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = getAspectRatio();
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio + 0.5f);
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageBitmap(Bitmap bitmap, boolean fade) {
        setImageBitmap(bitmap);
        if (fade && bitmap != null) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }

    public void setImageDrawable(Drawable drawable, boolean fade) {
        setImageDrawable(drawable);
        if (fade && drawable != null) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }
}
