/*
 * Fluent builder that collects a content drawable and four integer values and passes them to the
 * BubbleDrawable constructor. Each setter stores one value and returns this, so calls can chain,
 * and copyFrom copies all five fields from another builder. build() also passes the builder
 * itself, so the drawable keeps a reference to this mutable builder rather than a copy of it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class BubbleBuilder{

	private Drawable drawable;
	private int paddingLeft;
	private int arrowOffset;
	private int halfWidth;
	private int arrowSize;

	public BubbleBuilder(){

	}

	public BubbleBuilder copyFrom(BubbleBuilder builder) {
		this.drawable = builder.drawable;
		this.paddingLeft = builder.paddingLeft;
		this.arrowOffset = builder.arrowOffset;
		this.halfWidth = builder.halfWidth;
		this.arrowSize = builder.arrowSize;
		return this;
	}

	public BubbleBuilder setDrawable(Drawable drawable) {
		this.drawable = drawable;
		return this;
	}

	public BubbleBuilder setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		return this;
	}

	public BubbleBuilder setArrowOffset(int arrowOffset) {
		this.arrowOffset = arrowOffset;
		return this;
	}

	public BubbleBuilder setHalfWidth(int halfWidth) {
		this.halfWidth = halfWidth;
		return this;
	}

	public BubbleBuilder setArrowSize(int arrowSize) {
		this.arrowSize = arrowSize;
		return this;
	}

	/**
	 * Throws IllegalArgumentException, raised in the BubbleDrawable constructor, if setDrawable
	 * was never called with a non-null drawable.
	 */
	public BubbleDrawable build() {
		return new BubbleDrawable(this, drawable, paddingLeft, arrowOffset, halfWidth, arrowSize);
	}
}
