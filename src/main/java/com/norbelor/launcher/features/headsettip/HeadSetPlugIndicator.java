package com.norbelor.launcher.features.headsettip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the headset tip's app pager; the current page's dot is lit.
 */
public class HeadSetPlugIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    private int count;

    public HeadSetPlugIndicator(Context context) {
        this(context, null);
    }

    public HeadSetPlugIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int current, int count) {
        this.current = current;
        this.count = count;
        invalidate();
    }

    public void setCurrentPage(int page) {
        current = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float radius = getHeight() / 2.0f;
        float spacing = radius * 4;
        float start = (getWidth() - spacing * (count - 1)) / 2.0f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * spacing, radius, radius, paint);
        }
    }
}
