/*
 * A two-state switch that draws a track, a checked track revealed up to the thumb, and a thumb,
 * and animates the thumb between two end positions with an OverScroller. onLayout derives the ends
 * minX and maxX from the width and thumb size. setChecked starts a scroll toward the matching end,
 * and computeScroll advances thumbX each frame, redraws, and reports progress and arrival at
 * either end to an optional ThumbPositionListener. onMeasure fixes the size whatever the measure
 * spec.
 */
package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.OverScroller;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.ThumbPositionListener;
import unnamed.ViewHelper;

public class Switch extends CompoundButton {
    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private Drawable trackOnDrawable;
    private ThumbPositionListener positionListener;

    private OverScroller scroller;
    /**
     * Milliseconds for a full end-to-end move; shorter moves take a proportional share.
     */
    private long animDuration;
    private int minX;
    private int maxX;
    /**
     * Thumb center x in pixels, between minX and maxX once laid out.
     */
    private int thumbX;

    public Switch(Context context) {
        super(context);
        scroller = new OverScroller(getContext());
        animDuration = 250;
        loadDrawables(context, null, 0, 0);
    }

    public Switch(Context context,  AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(getContext());
        animDuration = 250;
        loadDrawables(context, attrs, 0, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(getContext());
        animDuration = 250;
        loadDrawables(context, attrs, defStyle, 0);
    }

    private void loadDrawables(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        thumbDrawable = context.getResources().getDrawable(R.drawable.tv);
        trackDrawable = context.getResources().getDrawable(R.drawable.tw);
        trackOnDrawable = context.getResources().getDrawable(R.drawable.tx);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        // Width is 43dp for any measure spec; height is the track height plus 5dp above and below,
        // matching the inset in onLayout.
        int height = (int) (trackDrawable.getIntrinsicHeight() + density * 10);
        setMeasuredDimension((int) (density * 43), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The thumb is a square as tall as the view with its left edge at x 0; onDraw shifts it
        // right as thumbX grows.
        thumbDrawable.setBounds(0, 0, getHeight(), getHeight());

        float density = getResources().getDisplayMetrics().density;
        int top2 = (int) (density * 5);
        int left2 = (int) (density * 5);
        trackDrawable.setBounds(left2, top2, (int) (getWidth() - density * 5), top2 + trackDrawable.getIntrinsicHeight());
        trackOnDrawable.setBounds(left2, top2, (int) (getWidth() - density * 5), top2 + trackDrawable.getIntrinsicHeight());

        // The thumb center runs from half its width to the view width minus that half: a 86x40 px
        // view gives minX 20 and maxX 66.
        minX = thumbDrawable.getBounds().width()/2;
        maxX = getWidth() - minX;
        // Layout snaps the thumb to the end matching the checked state, without animation.
        thumbX = isChecked()? maxX : minX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackDrawable.draw(canvas);
        // Past the start, the checked track is clipped to the left of the thumb center and faded
        // in by progress: with minX 20 and maxX 66, thumbX 43 gives alpha 127.
        if (thumbX > minX) {
            int count = canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(0, 0, thumbX, getHeight());
            trackOnDrawable.setAlpha((int) ((255f * (thumbX - minX))/(maxX - minX)));
            trackOnDrawable.draw(canvas);
            canvas.restoreToCount(count);
            int count2 = canvas.save();
            // Translating by thumbX - minX moves the thumb's center from minX to thumbX.
            canvas.translate(thumbX - minX, 0);
            thumbDrawable.draw(canvas);
            canvas.restoreToCount(count2);
        } else {
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // the scroller is still null while the super constructor runs
        if (scroller == null) {
            thumbX = checked? maxX : minX;
        } else if (checked) {
            int dx = maxX - thumbX;
            // Duration is proportional to the distance left: with a 46 px range, 23 px to go and
            // 250ms, the move takes 125ms.
            scroller.startScroll(thumbX, 0, dx, 0, (int) Math.abs((float) dx/(maxX - minX) * animDuration));
            ViewHelper.postInvalidateOnAnimation(this);
        } else {
            int dx = minX - thumbX;
            scroller.startScroll(thumbX, 0, dx, 0,  (int) Math.abs((float) dx/(maxX - minX) * animDuration));
            ViewHelper.postInvalidateOnAnimation(this);
        }
        super.setChecked(checked);
    }

    @Override
    public void computeScroll() {
        // While the scroll runs, each call copies its x into thumbX, asks for another frame, and
        // gives the listener the distance from the start end.
        if (scroller.computeScrollOffset()) {
            thumbX = scroller.getCurrX();
            ViewHelper.postInvalidateOnAnimation(this);
            if (positionListener != null) {
                positionListener.onThumbMoved(thumbX - minX);
            }
        } else {
            // Once the scroll has finished, every later call with the thumb resting at an end
            // reports that end again, not just the first one.
            if (maxX == thumbX) {
                if (positionListener != null) {
                    positionListener.onThumbReachedEnd();
                }
            } else if (minX == thumbX) {
                if (positionListener != null) {
                    positionListener.onThumbReachedStart();
                }
            }
        }
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setThumbPositionListener(ThumbPositionListener listener) {
        positionListener = listener;
    }
}
