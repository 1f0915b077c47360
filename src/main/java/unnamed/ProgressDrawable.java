/*
 * Drawable that shows a progress value through a Shape chain built by the subclass. The chain is
 * created on the first draw and seeded with the current progress. Later setProgress calls push the
 * value into it, call onProgressChanged and request a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class ProgressDrawable extends Drawable {

	private Context context;
	
	private float progress;
	
	private Shape shape;
	
	public ProgressDrawable(Context context) {
		this.context = context;
	}
	
	@Override
	public int getIntrinsicWidth() {
		// Fixed 52.67dp square intrinsic size.
		return ThemeResources.dipToPixels(getContext(), 52.67f);
	}
	
	@Override
	public int getIntrinsicHeight() {
		return ThemeResources.dipToPixels(getContext(), 52.67f);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (shape == null) {
			shape = createShape();
			shape.setProgress(getProgress());
		}
		
		shape.draw(canvas);
	}

	/**
	 * Alpha and color filters are ignored, and opacity is always reported as translucent.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	protected Context getContext() {
		return context;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
		if (shape != null) {
			shape.setProgress(getProgress());
		}
		onProgressChanged(progress);
		invalidateSelf();
	}
	
	public float getProgress() {
		return progress;
	}
	
	protected void onProgressChanged(float progress) {
	}
	
	protected abstract Shape createShape();
}
