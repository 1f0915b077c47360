/*
 * Draws the progress as a whole percent centred in its bounds, the number at 14dp followed by a
 * smaller 10dp percent sign.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.norbelor.launcher.App;

public class PercentTextShape extends Shape {

	private TextPaint textPaint;
	private Paint.FontMetrics fontMetrics;

	public PercentTextShape() {
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		fontMetrics = new Paint.FontMetrics();
		textPaint.setColor(0xffffffff);
		// The size is reset in drawPercent on every draw.
		textPaint.setTextSize(14f);
	}

	@Override
	protected void onBoundsChanged(RectF bounds) {
	}

	@Override
	protected void drawSelf(Canvas canvas) {
		// Floors, so 0.999 shows 99 and only 1.0 shows 100.
		int percent = (int) Math.floor(getProgress() * 100);
		drawPercent(canvas, percent);
	}

	protected void drawPercent(Canvas canvas, int percent) {
		final float centerX = getBounds().centerX();
		final float centerY = getBounds().centerY();

		TextPaint textPaint = this.textPaint;
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(ThemeResources.dipToPixels(App.getInstance(), 14));
		String percentNumber = percent + "";
		float textWidthNumber = textPaint.measureText(percentNumber, 0, percentNumber.length());

		textPaint.setTextSize(ThemeResources.dipToPixels(App.getInstance(), 10));
		float textWidthPercent = textPaint.measureText("%", 0, 1);

		// Each width is measured at its own size so the pair together is centred horizontally.
		float textStartX = centerX - (textWidthNumber + textWidthPercent) / 2;

		textPaint.setTextSize(ThemeResources.dipToPixels(App.getInstance(), 14));
		textPaint.getFontMetrics(fontMetrics);
		float percentNumberHeight = fontMetrics.bottom - fontMetrics.top;
		// Offset from centre to baseline that vertically centres the 14dp text; the sign reuses it
		// so both share a baseline.
		float startY = (percentNumberHeight / 2) - fontMetrics.bottom;

		canvas.drawText(percentNumber, textStartX, centerY + startY, textPaint);

		textPaint.setTextSize(ThemeResources.dipToPixels(App.getInstance(), 10));
		textPaint.getFontMetrics(fontMetrics);
		percentNumberHeight = fontMetrics.bottom - fontMetrics.top;
		// The sign starts where the number ends.
		canvas.drawText("%", textStartX + textWidthNumber, centerY + startY, textPaint);
	}
}
