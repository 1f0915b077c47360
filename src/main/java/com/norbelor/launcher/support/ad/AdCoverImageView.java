package com.norbelor.launcher.support.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ad's cover image. Its height follows its width at the cover's ratio (height / width), the
 * usual ad cover ratio unless the bitmap's own ratio is taken.
 */
public class AdCoverImageView extends ImageView {
	/** The usual ad cover ratio, height / width (1.91:1 covers). */
	public static final float DEFAULT_RATIO = 1f / 1.91f;
	public static final float ASPECT_RATIO = DEFAULT_RATIO;
	public static final float coverRatio = DEFAULT_RATIO;
	public static final float a = DEFAULT_RATIO;

	private float ratio = DEFAULT_RATIO;
	private float originRatio = DEFAULT_RATIO;

	public AdCoverImageView(Context context) {
		super(context);
	}

	public AdCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With useBitmapRatio, the view takes the bitmap's own height / width.
	 */
	public void setImageBitmap(Bitmap bitmap, boolean useBitmapRatio) {
		if (useBitmapRatio && bitmap != null && bitmap.getWidth() > 0) {
			ratio = bitmap.getHeight() / (float) bitmap.getWidth();
			requestLayout();
		}
		setImageBitmap(bitmap);
	}

	public void setOriginRatio(float ratio) {
		this.originRatio = ratio;
	}

	public void applyOriginRatio() {
		ratio = originRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0) {
			setMeasuredDimension(width, (int) (width * ratio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
