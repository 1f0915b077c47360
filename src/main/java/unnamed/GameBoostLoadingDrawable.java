/*
 * Animated drawable with three states: 0 spins a gradient ring with pulses while loading, 1 plays
 * the launch sequence, and 2 draws a static icon. LinearFloatAnimator steps are advanced once per
 * draw call, and draw calls invalidateSelf to ask for the next frame; TweenAnimator instances are
 * read by their fraction. It also tints the host view's background, blending colors frame by
 * frame. GameBoostPage.onLoadingStarted is called when the launch transition ends, and
 * onLoadingFinished when the final ring fade completes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norbelor.launcher.features.gameboost.GameBoostPage;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostLoadingDrawable extends Drawable {
    
    /**
     * Start value of the int animation in playLaunchAnimation, which counts down from it to 0.
     */
    private final int ringSize = 35;
    private final int ringOffset = 0;

    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    boolean pulsing = false;
    int pulseCount = 2;
    
    /**
     * Plain RGB without alpha; the background code ORs in an opaque alpha before using them.
     */
    final int colorStart = 0xFF4542;
    final int colorEnd = 0xFFBF00;
    final int colorSpin = 0x009CF3;
    
    // ring radius relative to half of the drawable size
    final float ringRatio = 0.7f;
    
    /**
     * Laid out to the ring's square in onBoundsChange and drawn in state 1 once the white circle
     * has finished scaling in.
     */
    CheckMarkDrawer ripple;

    float rotation = 0;
    /**
     * 0 loading, 1 launching, 2 idle icon; stays 2 until start() is called.
     */
    public int state = 2;

    LinearFloatAnimator rotateAnimator;
    LinearFloatAnimator pulseAnimator;
    boolean scaling = false;
    float scale = 0f;
    TweenAnimator scaleAnimator;
    boolean fading = false;
    float fadeProgress = 0f;
    boolean fadeEnding = false;
    TweenAnimator fadeAnimator;
    
    LinearFloatAnimator tintAnimator;
    int fromColor;
    int toColor;

    Matrix matrix = new Matrix();
    RadialGradient radialShader;
    SweepGradient sweepShader;
    
    public boolean started = false;
    
    Paint strokePaint;
    Drawable icon;
    
    View view;
    
    final GameBoostPage page;

    public GameBoostLoadingDrawable(final GameBoostPage page, final View view) {
        super();
        
        this.page = page;
        this.view = view;
        this.ripple = new CheckMarkDrawer();
        ripple.setColor(0xFF009CF3);
        ripple.setStrokeWidth(ThemeResources.dipToPixels(page.getContext(), 2.67f));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        
        icon = view.getContext().getResources().getDrawable(R.drawable.mb);
    }

    /**
     * Only the first call after construction, or after resetState clears started, takes effect.
     */
    public void start() {
        if(!started){
            started = true;
            state = 0;
            
            // The step is 35 / (350 / 17) = 35 / 20 = 1.75. Because draw adds next() to rotation
            // every frame, the spin speeds up from 1.75 to 35 degrees per frame and then stays at
            // that speed.
            rotateAnimator = new LinearFloatAnimator(0f, 35f, 350);
            pulseAnimator = new LinearFloatAnimator(1f, 1.7f, 300);
            
            // The background starts red and blends toward amber.
            animateBackground(colorStart, colorEnd);
        }
    }

    /**
     * Shrinks the spinning ring to nothing over 200 ms while the background blends toward the spin
     * color. When the shrink ends, the drawable switches to state 1 and starts a 200 ms 0-to-1
     * animator that draw reads to grow the white circle.
     */
    public void playLaunchAnimation() {
        TweenAnimator animator = TweenAnimator.ofInt(new int[] {ringSize, 0});
        animator.setDuration(200);
        animator.addUpdateListener(new AnimatorUpdateCallback() {
            @Override
            public void onAnimationUpdate(final TweenAnimator animation) {
                alpha = (Integer)animation.getAnimatedValue();
                // Scale falls from 1 to 0 with the fraction; draw applies it only while scaling is
                // true.
                scale = 1.0f - animation.getAnimatedFraction();
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animation animation) {
                scaling = true;
            }
            @Override
            public void onAnimationEnd(final Animation animation) {
                state = 1;
                fading = true;
                scaleAnimator = TweenAnimator.ofFloat(0, 1);
                scaleAnimator.setDuration(200);
                scaleAnimator.start();
                
                GameBoostPage.onLoadingStarted(page);
                
                scaling = false;
                // Restarting the check mark means it plays from its beginning once the white
                // circle has fully grown.
                ripple.reset();
            }
        });
        animator.start();
        
        animateBackground(colorEnd, colorSpin);
    }

    int alpha = 0;

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        float minSize = Math.min(bounds.width(), bounds.height());
        // Example: 200x160 bounds give radius 80 and a ring radius2 of 56.
        float radius = 0.5f * minSize;
        float radius2 = 0.7f * radius;
        
        updateBackground();
        
        if (state == 0) { // loading
            if (pulsing) {
                // setup for a pulse effect
                radialShader.getLocalMatrix(matrix);
                // The pulse scale grows from 1 toward 1.7 in steps of 0.7 / (300 / 17) = 0.7 / 17,
                // about 0.041, pushing the faint radial band outward.
                float pulseScale = pulseAnimator.next();
                matrix.setScale(pulseScale, pulseScale, centerX, centerY);
                radialShader.setLocalMatrix(matrix);
                arcPaint.setShader(radialShader);
                arcPaint.setStyle(Paint.Style.FILL);
                arcPaint.setAlpha(255);
                
                //draw pulse
                canvas.drawCircle(centerX, centerY, radius, arcPaint);

                //set next pulse time
                if (!pulseAnimator.isFinished()) {
                    // Here !isFinished() means the pulse reached 1.7, following
                    // LinearFloatAnimator's inverted sense. With pulseCount at 2, the pulse plays
                    // three times before pulsing turns off.
                    if (pulseCount <= 0) {
                        pulsing = false;
                    } else {
                        pulseCount--;
                        pulseAnimator.reset();
                    }
                }
            }
            
            // setup for the gradient
            sweepShader.getLocalMatrix(matrix);
            
            rotation += rotateAnimator.next();
            // Pulsing begins once the spin reaches top speed, while the pulse animator is still
            // short of its end. After the last pulse it stays at its end, so pulses do not
            // restart.
            if (!rotateAnimator.isFinished() && pulseAnimator.isFinished()) {
                pulsing = true;
            }
            
            matrix.setRotate(rotation, centerX, centerY);
            sweepShader.setLocalMatrix(matrix);
            arcPaint.setShader(sweepShader);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(ThemeResources.dipToPixels(page.getContext(), 3.33f));
            arcPaint.setAlpha(255);
            
            // draw circle
            if (scaling) {
                canvas.save();
                canvas.scale(scale, scale, centerX, centerY);
            }
            canvas.drawCircle(centerX, centerY, radius2, arcPaint);
            if (scaling) {
                canvas.restore();
            }
            
            // Keeps requesting frames for as long as the state stays 0.
            invalidateSelf();
        } else if (state == 1) { // launching
            fillPaint.setColor(Color.WHITE);
            
            float fraction = 1;
            if (fading) {
                fraction = scaleAnimator.getAnimatedFraction();
                canvas.save();
                canvas.scale(fraction, fraction, centerX, centerY);
            }
            
            // draw background circle
            canvas.drawCircle(centerX, centerY, radius2, fillPaint);
            
            if (fading) {
                fraction = scaleAnimator.getAnimatedFraction();
                canvas.restore();

                // The expanding ring starts only once the grow animator reports a fraction of
                // exactly 1.
                if (fraction == 1) {
                    fading = false;
                    
                    fadeAnimator = TweenAnimator.ofFloat(0f, 1f);
                    fadeAnimator.setDuration(300);
                    fadeAnimator.start();
                    
                    fadeEnding = true;
                }
                
                invalidateSelf();
            }
            
            // draw the expanding ring highlight
            if (fadeAnimator != null && fadeEnding) {
                fraction = fadeAnimator.getAnimatedFraction();
                
                // Example: at fraction 0.5 the alpha is (int)(85 * 0.5) = 42 and the radius is
                // 1.25 * radius2. At fraction 1 the ring is invisible at 1.5 * radius2 and
                // resetState runs.
                strokePaint.setAlpha((int)(85 * (1 - fraction)));
                float strokeWith = ThemeResources.dipToPixels(page.getContext(), 2.67f);
                strokePaint.setStrokeWidth(strokeWith);
                canvas.drawCircle(centerX, centerY, radius2 * (1 + 0.5f * fraction), strokePaint);
                if (fraction == 1) {
                    fadeEnding = false;
                    resetState();
                }
                
                invalidateSelf();
            }
            
            // if scaling is complete then draw the ripple
            if (!fading) {
                // The check mark appears only after the white circle has stopped scaling in.
                drawRipple(canvas);
            }
        } else if(state == 2){
            // draw the circle icon
            icon.draw(canvas);
        }
    }
    
    /**
     * Clears started so start() can run again and tells the page loading has finished; state
     * itself is left unchanged.
     */
    void resetState(){
        started = false;
        GameBoostPage.onLoadingFinished(page);
    }

    @Override
    public void setAlpha(final int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        // The shaders are rebuilt around the new center because their gradients are fixed to
        // absolute coordinates; draw only changes their local matrices.
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        float minSize = Math.min(bounds.width(), bounds.height());
        float radius = 0.5f * minSize;
        // Transparent except for a faint white band peaking at 0.875 of the 0.7 radius, which
        // forms the thin ring the pulse scales outward.
        int[] colors = new int[] {0x00ffffff, 0x00ffffff, 0x33ffffff, 0x00ffffff};
        float[] positions = new float[] {0f, 0.75f, 0.875f, 1f};
        
        // apply background pulse animation
        radialShader = new RadialGradient(centerX, centerY, radius * 0.7f, colors,
                positions, Shader.TileMode.CLAMP);
        
        // apply sweep animation
        colors = new int[] {0xffffffff, 0xffffffff, 0xAAffffff, 0xAAffffff,
                0x55ffffff, 0x55ffffff, 0xffffffff, 0xffffffff, 0xAAffffff,
                0xAAffffff, 0x55ffffff, 0x55ffffff};
        // An eighth of the circle, despite the name. The sweep has two identical halves, each
        // opaque white for its first half followed by two dimmer steps. Repeated positions make
        // hard edges between the steps.
        float quarter = 0.125f;
        positions = new float[] {0f, 2f * quarter, 2f * quarter, 3f * quarter,
                3f * quarter, 4f * quarter, 4f * quarter, 6f * quarter,
                6f * quarter, 7f * quarter, 7f * quarter, 8f * quarter};
        sweepShader = new SweepGradient(centerX, centerY, colors, positions);
        
        // apply check mark animation
        Rect circleBounds = new Rect((int)(centerX - radius * 0.7f), (int)(centerY - radius * 0.7f),
                (int)(centerX + radius * 0.7f), (int)(centerY + radius * 0.7f));
        // The check mark gets the square that bounds the ring radius.
        ripple.layout(circleBounds);
        
        // apply icon bounds
        BitmapDrawable drawableIcon = (BitmapDrawable)icon;
        // The icon must be a BitmapDrawable or the cast fails. It is centered at its intrinsic
        // size, so a 96x96 icon spans the center plus or minus 48 on each axis.
        int iw = drawableIcon.getIntrinsicWidth() / 2;
        int ih = drawableIcon.getIntrinsicHeight() / 2;
        icon.setBounds(centerX - iw, centerY - ih, centerX + iw, centerY + ih);
    }

    void animateBackground(final int fromColor, final int toColor) {
        // Without a host view this does nothing. Otherwise the start color is applied at once, and
        // the 600 ms animator steps by 1 / (600 / 17) = 1/35, so the blend takes 35 frames.
        if (view != null) {
            view.setBackgroundColor(0xFF000000 | fromColor);
            tintAnimator = new LinearFloatAnimator(0, 1, 600);
            this.fromColor = fromColor;
            this.toColor = toColor;
            invalidateSelf();
        }
    }

    void updateBackground() {
        if (view != null && tintAnimator != null) {
            // Here !isFinished() means the blend has reached 1, so the final color is pinned and
            // invalidating stops.
            if (!tintAnimator.isFinished()) {
                view.setBackgroundColor(0xFF000000 | toColor);
            } else {
                float p = tintAnimator.next();
                int blendedColor = blendColor(fromColor, toColor, p);
                
                view.setBackgroundColor(0xFF000000 | blendedColor);
                
                invalidateSelf();
            }
        }
    }

    /**
     * Interpolates each channel linearly, truncating toward zero and ignoring alpha. Example:
     * colorStart to colorEnd at p 0.5 gives r 255, g 69 + 61 = 130, b 66 - 33 = 33.
     */
    int blendColor(final int c1, final int c2, final float p) {
        int c1r = Color.red(c1);
        int c1g = Color.green(c1);
        int c1b = Color.blue(c1);
        
        int r = c1r + (int)(p * (Color.red(c2) - c1r));
        int g = c1g + (int)(p * (Color.green(c2) - c1g));
        int b = c1b + (int)(p * (Color.blue(c2) - c1b));
        
        return Color.rgb(r, g, b);
    }
    
    void drawRipple(final Canvas canvas){
        // Keeps requesting frames until the check mark finishes; after that, each draw repaints
        // its final frame without invalidating.
        if (!ripple.isFinished()) {
            ripple.drawAnimated(canvas);
            invalidateSelf();
        } else {
            ripple.drawAnimated(canvas);
        }
    }

}
