/*
 * Wraps a content drawable and passes size, bounds, drawing and alpha through to it. It also
 * tracks a horizontal position that starts at arrowOffset and that advance() moves one unit at a
 * time toward halfWidth. A ParabolaCurve with its vertex at (arrowOffset, paddingLeft) gives a
 * vertical offset for any x through getCurveOffset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable{

	private int position;
	private int displayPosition;
	private final Drawable contentDrawable;
	private final BubbleBuilder config;
	private int paddingLeft;
	private int arrowOffset;
	private int halfWidth;
	private int arrowSize;
	private final ParabolaCurve curve;

	/**
	 * Rebuilds from the source's already clamped values, so the copy shares the content drawable
	 * and config but its position restarts at arrowOffset.
	 */
	public BubbleDrawable(BubbleDrawable d) {
		this(d.config, d.contentDrawable, d.paddingLeft, d.arrowOffset, d.halfWidth, d.arrowSize);
	}

	/**
	 * The side test fixes the direction, and the position stops one short of halfWidth. Example:
	 * arrowOffset 10, width 20, halfWidth 50 gives the left side (10+10<50). Calls move through
	 * 11..49, and at 49 the next value 50 fails the test, so the method returns false and leaves
	 * the position unchanged.
	 */
	public boolean advance() {
		int nextPosition = isOnLeftSide() ? position + 1 : position - 1;
		boolean realAdvance = isOnLeftSide() ? nextPosition < halfWidth : nextPosition > halfWidth;
		if (realAdvance) {
			displayPosition = nextPosition;
			position = displayPosition;
		}

		return realAdvance;
	}

	public int getPosition() {
		return displayPosition;
	}

	public int getCurveOffset(int x) {
		return curve.getOffsetAt(x);
	}

	public BubbleBuilder getConfig() {
		return config;
	}

	BubbleDrawable(BubbleBuilder config, Drawable drawable, int paddingLeft, int arrowOffset, int halfWidth, int arrowSize) {
		if (drawable == null) {
			throw new IllegalArgumentException("BubbleDrawable drawable can not be null.");
		}

		this.config = config;
		this.contentDrawable = drawable;
		this.paddingLeft = paddingLeft;
		this.arrowOffset = arrowOffset;
		this.halfWidth = halfWidth;
		this.arrowSize = arrowSize;

		if (this.paddingLeft < 0) {
			this.paddingLeft = 0;
		}

		if (this.arrowOffset < 0) {
			this.arrowOffset = 0;
		}

		// Pulls arrowOffset back so the content fits inside 2*halfWidth. Example: halfWidth 50,
		// width 30, offset 80 gives 110 > 100, so the offset becomes 70.
		if (this.arrowOffset + this.contentDrawable.getIntrinsicWidth() > this.halfWidth * 2) {
			this.arrowOffset = this.halfWidth * 2 - this.contentDrawable.getIntrinsicWidth();
		}

		// The curve equals paddingLeft at x = arrowOffset and rises by arrowSize at x = halfWidth.
		curve = new ParabolaCurveBuilder().setCenterX(this.arrowOffset).setBaseY(this.paddingLeft)
				.setEndAndHeight(this.halfWidth, this.arrowSize).build();

		reset();
	}

	/**
	 * Compares the horizontal center of the content, not its left edge, against halfWidth.
	 */
	private boolean isOnLeftSide() {
		return (arrowOffset + getIntrinsicWidth() / 2) < halfWidth;
	}

	private void reset() {
		position = arrowOffset;
		displayPosition = arrowOffset;
	}

	@Override
	public int getIntrinsicWidth() {
		return contentDrawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return contentDrawable.getIntrinsicHeight();
	}

	/**
	 * Only the content drawable receives the bounds, because super.setBounds is not called.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		contentDrawable.setBounds(left, top, right, bottom);
	}

	@Override
	public void draw(Canvas canvas) {
		contentDrawable.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		contentDrawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}


}
