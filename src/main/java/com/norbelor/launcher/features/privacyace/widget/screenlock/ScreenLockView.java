package com.norbelor.launcher.features.privacyace.widget.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.LockKeypadView;

/**
 * The pattern pad: a 3 x 3 grid of dots, numbered 1-9 row by row. A stroke through four or more
 * dots is an entry, the dot numbers in stroke order.
 */
public class ScreenLockView extends LockKeypadView {
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScreenLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected int getPassType() {
        return 0;
    }

    /** The dot (1-9) under x, y, or 0 away from every dot. */
    int dotAt(float x, float y) {
        int cellW = getWidth() / 3;
        int cellH = getHeight() / 3;
        if (cellW == 0 || cellH == 0 || x < 0 || y < 0 || x >= cellW * 3 || y >= cellH * 3) {
            return 0;
        }
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        float dx = x - (col * cellW + cellW / 2f);
        float dy = y - (row * cellH + cellH / 2f);
        float radius = Math.min(cellW, cellH) / 3f;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + col + 1 : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.setLength(0);
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(event.getX(), event.getY());
                if (dot > 0 && pattern.indexOf(String.valueOf(dot)) < 0) {
                    pattern.append(dot);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                String code = pattern.toString();
                pattern.setLength(0);
                invalidate();
                if (code.length() >= 4) {
                    onInput(code);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cellW = getWidth() / 3;
        int cellH = getHeight() / 3;
        for (int i = 0; i < 9; i++) {
            paint.setColor(pattern.indexOf(String.valueOf(i + 1)) >= 0 ? 0xFF00AFFF : 0xFFCFCFCF);
            canvas.drawCircle((i % 3) * cellW + cellW / 2f, (i / 3) * cellH + cellH / 2f,
                    Math.min(cellW, cellH) / 6f, paint);
        }
    }

    @Override
    public void reset(boolean full) {
        pattern.setLength(0);
        invalidate();
        super.reset(full);
    }
}
