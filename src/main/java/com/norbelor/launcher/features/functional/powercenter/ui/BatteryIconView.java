/*
 * Draws a battery icon at the outline drawable's intrinsic size and lays the fill drawable over
 * it, clipped to its bottom part, so that setPercent decides how much of the fill shows; each call
 * stores the fraction and invalidates to redraw.
 */
package com.norbelor.launcher.features.functional.powercenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BatteryIconView extends View {

    private Drawable batteryOutline = getResources().getDrawable(R.drawable.n_);
    private Drawable batteryFill = getResources().getDrawable(R.drawable.nb);
    private float percent;

    public BatteryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Asks for the outline's intrinsic size and lets resolveSize cap or replace it according
        // to the parent's measure specs.
        setMeasuredDimension(
                resolveSize(batteryOutline.getIntrinsicWidth(), widthMeasureSpec),
                resolveSize(batteryOutline.getIntrinsicHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        batteryOutline.setBounds(0, 0, batteryOutline.getIntrinsicWidth(), batteryOutline.getIntrinsicHeight());
        batteryOutline.draw(canvas);

        // Only the lower part of the fill, proportional to the percentage, is drawn
        canvas.save();
        // With percent 0.3 and a 100px-tall fill, the clip starts at y 70, so only the lowest 30px
        // of fill stay visible.
        canvas.clipRect(0, batteryFill.getIntrinsicHeight() * (1 - percent), batteryFill.getIntrinsicWidth(), batteryFill.getIntrinsicHeight());
        batteryFill.setBounds(0, 0, batteryFill.getIntrinsicWidth(), batteryFill.getIntrinsicHeight());
        batteryFill.draw(canvas);
        canvas.restore();
    }

    public void setPercent(int value) {
        // Stored as a fraction, so 30 becomes 0.3; the value is not clamped here.
        percent = value / 100.0f;
        invalidate();
    }
}
