package com.dormetix.charging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The charge ring of the charging screen: a faint full ring with the charged share drawn over it,
 * green while charging and white otherwise.
 */
public class ChargingProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;
	private boolean charging = false;

	public ChargingProgressView(Context context) {
		super(context);
		init();
	}

	public ChargingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setCharging(boolean charging) {
		this.charging = charging;
		invalidate();
	}

	/**
	 * Percent charged, 0 to 100.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(0x33FFFFFF);
		canvas.drawArc(bounds, 0, 360, false, paint);
		paint.setColor(charging ? 0xFF66BB6A : 0xFFFFFFFF);
		canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
	}
}
