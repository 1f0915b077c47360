package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/** An icon above a one-line hint, with a spinner turning around the icon while running. */
public class LoadingHintDrawable extends LoadingDrawable {

    private final Drawable icon;
    private final String hint;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** textSizeSp is the hint's text size in sp. */
    public LoadingHintDrawable(Context context, Drawable icon, String hint, int textSizeSp) {
        super(context);
        this.icon = icon;
        this.hint = hint;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getBounds().width();
        int h = getBounds().height();
        int iconSize = Math.min(w, h) / 2;
        int left = (w - iconSize) / 2;
        if (icon != null) {
            icon.setBounds(left, 0, left + iconSize, iconSize);
            icon.draw(canvas);
        }
        drawSpinner(canvas, left, 0, left + iconSize, iconSize);
        canvas.drawText(hint == null ? "" : hint, w / 2f, iconSize - textPaint.ascent() + 8, textPaint);
    }
}
