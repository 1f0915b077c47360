/*
 * Draws up to three short labels around an arc, each rotated to match its sector's angle, and
 * fades a label to the active color when it is selected. setup must run before setSelectedIndex
 * because it creates the positions and color animators. onDraw keeps invalidating until every
 * animator reports finished.
 */
package com.norbelor.launcher.features.quickaccess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;

import unnamed.LabelAnimator;
import unnamed.SectionPoint;

public class SectionTextLayer extends View {
    private Paint.FontMetrics fontMetrics;
    private SectionPoint positions[];
    private String labels[];
    private boolean mirrored;
    private Paint paint;
    private LabelAnimator animators[];
    /**
     * -1 means nothing is selected. setup reads this value, so a selection made before setup keeps
     * the active color.
     */
    private int selectedIndex = -1;

    private int idleColor = 0xFFFFFFFF;

    private int activeColor = 0xFF000000;

    private long duration = 400;

    public SectionTextLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources()
                        .getDisplayMetrics()));
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
        setWillNotDraw(false);
    }

    public void setup(int x, int radius, boolean mirrored, String... labels) {
        this.labels = labels;
        if ((null != labels)) {
            this.mirrored = mirrored;
            this.positions = new SectionPoint[3];
            // Labels sit midway between x and radius; for example x 100 and radius 300 give r 200,
            // and i = 0, 1, 2 give angles of 75°, 45° and 15°.
            int r = (x + radius) >> 1;
            for (int i = 0; i < 3; i++) {
                // odd multiples of 15 degrees (pi / 12)
                float angle = (float) (0.2617993877991494
                        * ((3 - i) * 2 - 1));
                // x is negated when not mirrored, which is why onDraw adds the view width to place
                // those labels leftward from the right edge.
                positions[i] = new SectionPoint((int) (FloatMath.cos(angle) * r
                        * (mirrored ? 1 : -1)), (int) (FloatMath.sin(angle) * r));
            }
            animators = new LabelAnimator[3];
            for (int i = 0; i < 3; i++) {
                int color = i == selectedIndex ? activeColor : idleColor;
                // The start and end colors match, so nothing animates until setSelectedIndex calls
                // transitionTo.
                animators[i] = new LabelAnimator(color, color);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != labels && null != positions && labels.length != 0) {
            if (null == animators) {
                return;
            }
            final long currentTime = getDrawingTime();
            int w = getWidth();
            int h = getHeight();
            boolean redraw = false;
            for (int i = 0; i < labels.length; ++i) {
                SectionPoint position = positions[i];
                canvas.save();
                if (mirrored) {
                    canvas.translate(position.x, h - position.y);
                    // With three labels the rotation is 45/3 × (5, 3, 1) = 75°, 45° and 15°,
                    // matching the setup angles; it is negated when mirrored.
                    canvas.rotate(-45f / labels.length * ((3 - i) * 2 - 1));
                } else {
                    canvas.translate(position.x + w, h - position.y);
                    canvas.rotate(45f / labels.length * ((3 - i) * 2 - 1));
                }
                paint.setColor(animators[i].colorAt(currentTime, duration));
                // One unfinished animator is enough to schedule another frame.
                redraw |= !animators[i].finished;
                // A y offset of -(top+bottom)/2 centers the glyphs vertically on the anchor point.
                canvas.drawText(labels[i], 0, -(fontMetrics.top + fontMetrics.bottom) / 2, paint);
                canvas.restore();
            }
            if (redraw)
                invalidate();
        }
    }

    public void setSelectedIndex(int index, boolean animate) {
        if (index != selectedIndex) {
            // animators must already exist. An index outside the array, such as -1, only returns
            // the old label to idle.
            if (selectedIndex >= 0 && selectedIndex < animators.length) {
                animators[selectedIndex].transitionTo(idleColor, animate);
            }
            if (index >= 0 && index < animators.length) {
                animators[index].transitionTo(activeColor, animate);
            }
            selectedIndex = index;
            invalidate();
        }
    }
}
