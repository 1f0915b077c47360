/*
 * Draws a wallpaper preview bitmap through an image matrix rebuilt from the current mode after
 * each layout. Mode 0 fits the height and centres across, and mode 1 fits the width and centres
 * down. Mode 4 fits the height, shifts across by slideOffset and measures the view to the
 * wallpaper manager's desired size. As an OnPageListener the view switches to mode 4 for a slide,
 * follows its progress and restores the earlier mode at the end. Pinch calls zoom the shown
 * matrix, then snap back to the computed one.
 */
package com.norbelor.launcher.component.themes.wallpaper.component;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.OnPageListener;

public class GalleryImageView extends ImageView implements OnPageListener {

	/**
	 * Any mode other than 0, 1 or 4 keeps scale 1 with no offset, so the bitmap sits at its
	 * natural size in the top-left corner.
	 */
	private int mode = 0;
	private Bitmap bitmap = null;
	private Matrix imageMatrix = new Matrix();
	private int desiredWidth = 0;
	private int desiredHeight = 0;
	private boolean singleScreenSlide = true;
	private float slideOffset = 0.5F;
	/**
	 * Holds the mode from before a slide, and is meaningful only between onSlideStart and
	 * onSlideEnd.
	 */
	private int savedMode;

	public GalleryImageView(Context context) {
		this(context, null);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setScaleType(ScaleType.MATRIX);

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(context);
		desiredWidth = wallpaperManager.getDesiredMinimumWidth();
		desiredHeight = wallpaperManager.getDesiredMinimumHeight();

		Rect visibleFrame = new Rect();
		getWindowVisibleDisplayFrame(visibleFrame);
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		bitmap = bm;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// resolveSize lets an exact parent size win and caps the desired size at an at-most limit.
		if (mode == 4) {
			int width = resolveSize(desiredWidth, widthMeasureSpec);
			int height = resolveSize(desiredHeight, heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The matrix depends on the view's size, so it is rebuilt after each layout.
		if (bitmap != null) {
			setImageMatrix(computeMatrix());
		}
	}

	public Matrix computeMatrix() {
		if (bitmap == null) {
			return null;
		}

		imageMatrix.reset();

		float scale = 1.0F;
		float dx = 0.0F;
		float dy = 0.0F;

		float lockW = getWidth();
		float lockH = getHeight();

		float srcW = bitmap.getWidth();
		float srcH = bitmap.getHeight();

		switch (mode) {
		case 0:
			// View 1080x1920 with bitmap 2160x1920: scale 1, dx = (1080 - 2160) / 2 = -540, so the
			// middle half shows.
			scale = lockH / srcH;
			dx = (lockW - srcW * scale) / 2.0F;
			break;
		case 1:
			scale = lockW / srcW;
			dy = (lockH - srcH * scale) / 2.0F;
			break;
		case 4:
			// Slide mode: horizontal position follows the current slide offset
			scale = lockH / srcH;
			// With the same sizes, offset 0 shows the left edge (dx 0) and offset 1 the right edge
			// (dx -1080).
			dx = (lockW - srcW * scale) * slideOffset;
			// Without single-screen slide, an image narrower than the view stays centred whatever
			// the offset.
			if (!singleScreenSlide && lockW > srcW * scale) {
				dx = (lockW - srcW * scale) * 0.5F;
			}
			break;
		}

		// Scale is applied before the translation, so dx and dy are in view pixels.
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate(dx, dy);
		return imageMatrix;
	}

	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			// Relayout reruns onMeasure and onLayout, so the new mode's size and matrix take
			// effect.
			requestLayout();
		}
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void onSlideStart() {
		savedMode = mode;
		setMode(4);
		slideOffset = 0.5F;
		invalidate();
	}

	@Override
	public void onSlide(float progress) {
		if (mode == 4) {
			slideOffset = progress;
			// setMode does not relayout when the mode is already 4, so the matrix is applied here
			// directly.
			setImageMatrix(computeMatrix());
			invalidate();
		}
	}

	@Override
	public void onSlideEnd() {
		setMode(savedMode);
		slideOffset = 0.5F;
		invalidate();
	}

	/** A pinch on the preview starts: zooming goes from the fitted image. */
	public void onTouchStart() {
		if (bitmap != null) {
			setImageMatrix(computeMatrix());
		}
	}

	/** Zooms the preview by factor around its centre while the pinch lasts. */
	public void onScale(float factor) {
		if (bitmap != null) {
			// Starts from the shown matrix, so factors compound: two calls of 1.1 zoom by 1.21.
			Matrix zoomed = new Matrix(getImageMatrix());
			zoomed.postScale(factor, factor, getWidth() / 2.0F, getHeight() / 2.0F);
			setImageMatrix(zoomed);
			invalidate();
		}
	}

	/** The pinch ended: the preview goes back to the fitted image. */
	public void onTouchEnd() {
		if (bitmap != null) {
			setImageMatrix(computeMatrix());
			invalidate();
		}
	}

	public void setSingleScreenSlideEnabled(boolean b) {
		singleScreenSlide = b;
	}

}
