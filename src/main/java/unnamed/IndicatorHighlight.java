package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.ui.components.ScreenIndicator;

/**
 * The screen indicator drawn as a track with a highlighted segment for the current screen, which
 * slides with the page scroll. A tap on the track goes to the screen under the finger. A
 * vertical one lies along the left edge (landscape).
 */
public class IndicatorHighlight extends View {
    private static final int SEGMENT_DP = 24;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean vertical;
    private final int baseColor;
    private ScreenIndicator.ClickCallback clickCallback;
    private int style = AppFlags.STYLE_DEFAULT;
    private int screenCount;
    private int currentScreen;
    private float offset;

    public IndicatorHighlight(Context context, int color, boolean vertical) {
        super(context);
        this.baseColor = color;
        this.vertical = vertical;
        applyColor(color);
    }

    private void applyColor(int color) {
        highlightPaint.setColor(color);
        trackPaint.setColor(color);
        trackPaint.setAlpha(0x50);
    }

    public void setColorTint(ColorTint tint) {
        applyColor(tint == null ? baseColor : tint.getColor());
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setOnClickCallback(ScreenIndicator.ClickCallback callback) {
        clickCallback = callback;
    }

    /**
     * How many screens fit along the given length, one segment each.
     */
    public int calculateCount(int length) {
        return length / segmentLength();
    }

    private int segmentLength() {
        return (int) (SEGMENT_DP * getResources().getDisplayMetrics().density);
    }

    public void setScreen(int count, int current, int specialCount, int defaultScreen) {
        screenCount = count;
        currentScreen = current;
        offset = 0;
        invalidate();
    }

    public void setPageOffset(int current, float offset) {
        currentScreen = current;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenCount <= 0) {
            return;
        }
        float length = vertical ? getHeight() : getWidth();
        float thickness = (vertical ? getWidth() : getHeight()) / 4.0f;
        float segment = Math.min(segmentLength(), length / screenCount);
        float start = (length - segment * screenCount) / 2.0f;
        float across = ((vertical ? getWidth() : getHeight()) - thickness) / 2.0f;
        float position = start + (currentScreen + offset) * segment;
        if (vertical) {
            canvas.drawRect(across, start, across + thickness, start + segment * screenCount, trackPaint);
            canvas.drawRect(across, position, across + thickness, position + segment, highlightPaint);
        } else {
            canvas.drawRect(start, across, start + segment * screenCount, across + thickness, trackPaint);
            canvas.drawRect(position, across, position + segment, across + thickness, highlightPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickCallback != null && screenCount > 0) {
            float length = vertical ? getHeight() : getWidth();
            float segment = Math.min(segmentLength(), length / screenCount);
            float start = (length - segment * screenCount) / 2.0f;
            int screen = (int) (((vertical ? event.getY() : event.getX()) - start) / segment);
            if (screen >= 0 && screen < screenCount) {
                clickCallback.onScreenClick(screen);
            }
        }
        return true;
    }
}
