/*
 * Draws a 300-degree gauge for the boost card and animates it down to a lower value. A faint full
 * track is drawn from 120 degrees, with the progress arc in ringColor on top of it, and the
 * percentage from progress in the middle. animateTo drives a TweenAnimator whose update and end
 * listeners write progress, ringColor and the card's animated value back into this object.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.functional.BoostCardView;

public class BoostProgressDrawable extends ProgressRingDrawable {
    final BoostCardView cardView;
    private final int warningColor;
    private final int normalColor;
    /**
     * Starts as warningColor; the update listener changes it during animation, and resetColor puts
     * it back.
     */
    int ringColor;

    public BoostProgressDrawable(BoostCardView cardView) {
        this.cardView = cardView;
        this.warningColor = -42401;
        this.normalColor = -16735233;
        this.ringColor = this.warningColor;
    }

    public void draw(Canvas canvas) {
        // startOffset is zeroed so drawRingArc neither shifts the start nor shortens the sweep;
        // e.g. progress 0.5 gives a 150-degree arc from 120 degrees.
        float useSweep = 300.0f * this.progress;
        this.startOffset = 0.0f;
        this.ringInset = 15.0f;
        drawRingArc(canvas, 120.0f, 300.0f, 503316480, (float) ThemeResources.dipToPixels(App.getInstance(), 7.0f), (float) ThemeResources.dipToPixels(App.getInstance(), 3.5f));
        if (useSweep > 0.0f) {
            drawRingArc(canvas, 120.0f, useSweep, this.ringColor, (float) ThemeResources.dipToPixels(App.getInstance(), 7.0f), (float) ThemeResources.dipToPixels(App.getInstance(), 3.5f));
        }
        drawPercentText(canvas, (int) (this.progress * 100.0f));
    }

    public void resetColor() {
        this.ringColor = this.warningColor;
    }

    public void animateTo(float finalValue, Runnable endCallback) {
        TweenAnimator alphaAnimator = TweenAnimator.ofFloat(1.0f, 0.0f, 1.0f);
        float startValue = this.progress;
        // the target always ends a little below the current value
        if (finalValue >= startValue) {
            finalValue = startValue - 0.05f;
        }
        // Example: start 0.8 with a request of 0.9 gives a final of 0.75 and a dip to 0.45; the
        // animator runs 1 to 0 to 1 over 1500 ms after a 500 ms delay.
        float intermediate = finalValue - 0.3f;
        alphaAnimator.setDuration(1500);
        alphaAnimator.setStartDelay(500);
        alphaAnimator.addUpdateListener(new BoostProgressUpdateListener(this, startValue, intermediate, finalValue));
        alphaAnimator.addListener(new BoostProgressEndListener(this, finalValue, endCallback));
        alphaAnimator.start();
    }

    /**
     * Interpolates each channel linearly, clamps it to 0..255 and sets full alpha. Ratio 0 returns
     * color1's channels and ratio 1 returns color2's; 0.5 between 0 and 255 gives 127.
     */
    final int blendColor(int color1, int color2, float ratio) {
        float c1r = (float) Color.red(color1);
        float c1b = (float) Color.blue(color1);
        float c1g = (float) Color.green(color1);
        float c2r = (float) Color.red(color2);
        float c2b = (float) Color.blue(color2);
        float c2g = (float) Color.green(color2);
        return Color.argb(255, DensityUtils.clamp((int) (c1r + ((c2r - c1r) * ratio)), 0, 255), DensityUtils.clamp((int) (c1g + ((c2g - c1g) * ratio)), 0, 255), DensityUtils.clamp((int) (c1b + ((c2b - c1b) * ratio)), 0, 255));
    }
}
