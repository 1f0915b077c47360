/*
 * A text view that first draws its text as an outline in strokeColor and then draws the normal
 * text on top of it. The outline paint copies size, typeface, flags and alpha from the view's
 * paint on every draw, so style changes are followed without extra calls.
 */
package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.norbelor.launcher.R;
import com.norbelor.launcher.view.TextView;

import unnamed.ThemeResources;

public class StrokeTextView extends TextView {

    private int strokeColor;
    private int strokeWidth;
    private TextPaint strokePaint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        // Styleable index 0 is the stroke color, defaulting to fully transparent, and index 1 is
        // the width, defaulting to 2dp.
        strokeColor = a.getColor(0, 0x00FFFFFF);
        strokeWidth = a.getDimensionPixelSize(1,
                ThemeResources.dipToPixels(context, 2.0F));
        a.recycle();
    }

    /**
     * The color comes straight from the caller here; strokeWidth stays 0, which Paint draws as a
     * hairline stroke.
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor) {
        super(context, attrs, defStyle);
        this.strokeColor = strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }

        TextPaint mainPaint = getPaint();
        strokePaint.setTextSize(mainPaint.getTextSize());
        strokePaint.setTypeface(mainPaint.getTypeface());
        strokePaint.setFlags(mainPaint.getFlags());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        // Scales the color's own alpha by the view's alpha: stroke alpha 128 with paint alpha 255
        // gives 128, and paint alpha 0 hides the outline.
        strokePaint.setAlpha((strokeColor >>> 24) * mainPaint.getAlpha() / 255);
        strokePaint.setStrokeWidth(strokeWidth);

        String text = getText().toString();
        // The outline is centered horizontally on the view's baseline, so it matches the text from
        // super.onDraw when that text is a single centered line.
        float paintX = (getWidth() - strokePaint.measureText(text)) / 2;
        float paintY = getBaseline();
        canvas.drawText(text, paintX, paintY, strokePaint);

        super.onDraw(canvas);
    }
}
