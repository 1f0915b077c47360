/*
 * Draws a circular seek-bar thumb whose look follows the pressed state. Because isStateful returns
 * true, the framework calls onStateChange, which picks one of two values for currentState. draw
 * reads that value to choose between a single small circle and a larger halo with an inner circle.
 * Sizes scale with the shorter side of the bounds, and the intrinsic size is a fixed 28dp square.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ThumbDrawable extends Drawable {

	/**
	 * currentState holds one of these two values: idleState while a press is present, activeState
	 * otherwise.
	 */
	final int idleState = 1;
	final int activeState = 2;
	int currentState = activeState;
    int pressedColor = 0xff00ff00;
    int normalColor = 0xffff0000;
    
    RectF bounds = new RectF();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Context context;

    public ThumbDrawable(Context context, int normalColor, int pressedColor) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void draw(Canvas canvas) {

    	RectF bounds = this.bounds;
        bounds.set(getBounds());

        // Radii are fractions of the shorter side. For 80x60 bounds the size is 60, giving radius
        // 15 unpressed, or 27 for the halo and 18 for the inner circle when pressed.
        float circleSize = Math.min(bounds.width(), bounds.height());

        if (currentState == activeState) {
            paint.setColor(normalColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleSize * 0.25f, paint);
            
        } else {
            // The halo in pressedColor is drawn first and the normal-colored circle on top, so
            // this order decides which one stays visible.
            paint.setColor(pressedColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleSize * 0.45f, paint);
            paint.setColor(normalColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleSize * 0.30f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {

    	// Resetting to activeState on every call means a state set without state_pressed,
    	// including a null or empty one, returns the thumb to its small form.
    	int previousState = currentState;
    	currentState = activeState;

        if (stateSet != null && stateSet.length > 0) {
        	
            boolean pressed = false;
            for (int state : stateSet) {
                if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }
            
            if(pressed){
            	currentState = idleState;
            	invalidateSelf();
            }
        }
        
        // Returning true only when the value changed tells the framework that the drawable's look
        // changed.
        if (currentState != previousState) {
            invalidateSelf();
            return true;
        }
        return super.onStateChange(stateSet);
    }

    @Override
    public int getIntrinsicHeight() {
        return ThemeResources.dipToPixels(context, 28f);
    }

    @Override
    public int getIntrinsicWidth() {
        return ThemeResources.dipToPixels(context, 28f);
    }
}
