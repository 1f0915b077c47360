/*
 * Plays a one-off wipe on its own drawing. On each frame it clips off the right side by an offset
 * that grows by expandStep until it reaches the measured width, then shrinks by collapseStep back
 * to 0. The listener is told when the wipe starts and when it ends. onDraw drives the whole
 * animation by invalidating itself for as long as refreshing is set.
 */
package com.norbelor.launcher.features.functional.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.AnimationListener;
import unnamed.ThemeResources;

public class RefreshLinearLayout extends LinearLayout {

    private AnimationListener refreshListener;
    private int offset;
    private boolean refreshing;
    private boolean expanding;
    private int expandStep, collapseStep;

    public RefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the animation would never advance.
        setWillNotDraw(false);

        expandStep = ThemeResources.dipToPixels(context, 15);
        collapseStep = ThemeResources.dipToPixels(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (refreshing) {
            if (expanding) {
                if (offset == 0 && refreshListener != null) {
                    refreshListener.onAnimationStart();
                }
                offset += expandStep;
                // With a width of 300 and an expandStep of 45, offset runs 45, 90 … 270; the next
                // value, 315, is clamped to 300 and collapsing begins.
                if (offset >= getMeasuredWidth()) {
                    offset = getMeasuredWidth();
                    expanding = false;
                }
            } else {
                offset -= collapseStep;
                if (offset <= 0) {
                    offset = 0;
                    refreshing = false;
                    if (refreshListener != null) {
                        refreshListener.onAnimationEnd();
                    }
                }
            }
            canvas.clipRect(0, 0, getMeasuredWidth() - offset, getMeasuredHeight());
        }
        super.onDraw(canvas);
        if (refreshing) {
            invalidate();
        }
    }

    public void startRefresh() {
        // Calls made while a wipe is running are ignored, so the listener sees one start and one
        // end per run.
        if (!refreshing) {
            offset = 0;
            refreshing = true;
            expanding = true;
            invalidate();
        }
    }

    public void setOnRefreshListener(AnimationListener l) {
        refreshListener = l;
    }

}
