package com.norbelor.launcher.features.functional.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.RippleClickListener;

/**
 * A frame that draws a spreading circle from where it is tapped; when the ripple has spread, its
 * RippleClickListener is told.
 */
public class RippleView extends FrameLayout {
    private static final long DURATION = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleClickListener listener;
    private float touchX, touchY;
    private long startTime = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0x33000000);
    }

    public void setOnRippleClickListener(RippleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && startTime < 0) {
            touchX = event.getX();
            touchY = event.getY();
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (startTime < 0) {
            return;
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
        float radius = (float) Math.hypot(getWidth(), getHeight()) * progress;
        canvas.drawCircle(touchX, touchY, radius, paint);
        if (progress < 1f) {
            invalidate();
        } else {
            startTime = -1;
            if (listener != null) {
                listener.onRippleClick(this);
            }
        }
    }
}
