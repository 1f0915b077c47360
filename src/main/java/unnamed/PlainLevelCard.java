package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Draws the level as a ring filled clockwise from the top with the percentage in its middle. */
public class PlainLevelCard extends ContentCard {

    private final RectF oval = new RectF();

    public PlainLevelCard(Context context, LevelView contentView) {
        super(context, contentView);
    }

    protected void drawLevel(Canvas canvas, float inset) {
        float w = getBounds().width();
        float h = getBounds().height();
        float stroke = Math.max(2f, w / 10f);
        oval.set(inset + stroke / 2, inset + stroke / 2, w - inset - stroke / 2, h - inset - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawOval(oval, paint);
        int percent = contentView.getUsagePercent();
        paint.setColor(percent >= 80 ? Color.RED : Color.GREEN);
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(100, percent)) / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(h / 4f);
        canvas.drawText(percent + "%", w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawLevel(canvas, 0);
    }

    /** The content view leaves a plain card to report the amount freed (message 200) at the end. */
    @Override
    public void onAnimationEnd(int targetLevel) {
        super.onAnimationEnd(targetLevel);
        ((com.norbelor.launcher.widget.taskmanager.DefaultContentView) contentView).notifyOverflow();
    }
}
