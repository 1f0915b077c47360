/*
 * Node of a singly linked chain of drawable layers that share bounds and progress. setBounds,
 * setProgress and draw each act on this node and then pass to its child, so later nodes paint on
 * top.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Shape {

	private final RectF bounds = new RectF();

	private Shape child;

	private float progress;

	protected abstract void onBoundsChanged(RectF bounds);

	protected abstract void drawSelf(Canvas canvas);

	/**
	 * Replaces any earlier child and returns the new one for chaining.
	 */
	public Shape setChild(Shape child) {
		this.child = child;
		return this.child;
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
		if (child != null) {
			child.setBounds(bounds);
		}
		onBoundsChanged(bounds);
	}

	public RectF getBounds() {
		return bounds;
	}

	public void draw(Canvas canvas) {
		drawSelf(canvas);
		if (child != null) {
			child.draw(canvas);
		}
	}

	public void setProgress(float progress) {
		this.progress = progress;

		if (child != null) {
			child.setProgress(progress);
		}
	}

	public float getProgress() {
		return progress;
	}
}
