/*
 * One tab in a TabBarPanel: it keeps a normal and a selected text label, an optional icon and its
 * rectangle, and it draws itself in colors chosen by its pressed and selected state. A press and
 * release inside its rectangle becomes a style selection on the owning panel's editor. The
 * selection is shared through the owner's selectedKey, which each item compares with its own key
 * in updateSelected.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

class TabItem {
	final TabBarPanel owner;
	TextLabel normalLabel, selectedLabel;
	RectF labelBounds;
	boolean pressed;
	RectF bounds;
	PooledTexture icon;
	private boolean active;
	private boolean selectedOnly;
	private String key;
	private int actionCode;
	private boolean enabled;
	private int index;
	byte kind;

	public TabItem(TabBarPanel owner, String text, Paint normal,
			Paint selected, int actionCode, String selectedKey, RectF bounds) {
		this.owner = owner;
		this.index = -1;
		normalLabel = new TextLabel();
		normalLabel.setText(text, normal);
		selectedLabel = new TextLabel();
		selectedLabel.setText(text, selected);
		this.bounds = bounds;
		this.key = selectedKey;
		this.actionCode = actionCode;
		active = false;
		// The icon area is itemWidth by itemHeight, centered horizontally and placed gap below the
		// top; at widthScale 1 that is a 28-pixel square 8 pixels down.
		labelBounds = new RectF(bounds.centerX() - owner.itemWidth / 2f,
				bounds.top + owner.gap, bounds.centerX() + owner.itemWidth / 2f,
				bounds.top + owner.gap + owner.itemHeight);
		index = 3;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void draw(GL10 gl, GlCanvas canvas) {
		switch (index) {
		case 3:
			if (active) {
				if (pressed) {
					canvas.drawRect(gl, bounds, 0xff565656);
				} else {
					canvas.drawRect(gl, bounds, enabled ? 0xE5000000 : 0xff202020);
				}
				// With an icon, the normal label sits under it, padding below the icon's bottom
				// edge; without one, the label is centered in the tab.
				if (icon != null) {
					canvas.drawTexture(gl, icon, labelBounds);
					normalLabel.draw(gl, canvas, labelBounds.centerX(),
							labelBounds.bottom+owner.padding, 17);
				} else {
					if (selectedOnly) {
						selectedLabel.draw(gl, canvas, bounds.centerX(),
								bounds.centerY(), 3);
					} else {
						normalLabel.draw(gl, canvas, bounds.centerX(),
								bounds.centerY(), 3);
					}
				}

			} else {
				if (pressed || selectedOnly) {
					canvas.drawRect(gl, bounds, 0xff000000);
				} else {
					canvas.drawRect(gl, bounds, 0xff252525);
				}
				if (selectedOnly) {
					selectedLabel.draw(gl, canvas, bounds.centerX(), bounds
							.centerY(), 3);
				} else {
					normalLabel.draw(gl, canvas, bounds.centerX(), bounds
							.centerY(), 3);
				}
			}
			break;
		}
	}

	public boolean onTouch(TouchTracker touch) {
		float offset = 0.0f;
		if (owner.scroller != null) {
			offset = owner.scroller.getOffset();
		}
		// A press counts only if the gesture started inside the tab. For items that are not
		// enabled, the scroll offset is taken off the start point to match the scrolled row; an
		// enabled item is tested where it was laid out.
		if (touch.isDragging()) {
			float firstPointX = touch.getStartPoint().x
					- (enabled ? 0.0f : offset);
			float firstPointY = touch.getStartPoint().y;
			if (bounds.contains(firstPointX, firstPointY)) {
				pressed = true;
			} else {
				return false;
			}
		} else if (touch.isStopped()) {
			float clientX = touch.getVelocity().x - (enabled ? 0.0f : offset);
			float clientY = touch.getVelocity().y;
			if (pressed && bounds.contains(clientX, clientY)) {
				if (active) {
					if (kind == 18) {
						owner.consumeBack();
					} else {
						owner.screen.selectTool(kind);
					}
				} else {
					// Tapping the tab that is already selected changes nothing. A new key is
					// stored on the owner before selectStyle, so the editor and later refreshItems
					// calls see it. Other items update only when the owner refreshes them.
					if (!owner.selectedKey.equals(key)) {
						owner.selectedKey = key;
						updateSelected();
						boolean r = pressed;
						pressed = false;
						owner.screen.selectStyle(actionCode, owner.selectedKey);
						return r;
					}
				}
			}
			boolean r = pressed;
			pressed = false;
			return r;
		} else {
			return false;
		}
		return true;
	}

	final void updateSelected() {
		selectedOnly = key.equals(owner.selectedKey);
	}

	public void release() {
		if (icon != null) {
			icon.release();
			icon = null;
		}
		if (normalLabel != null) {
			normalLabel.release();
			normalLabel = null;
		}
		if (selectedLabel != null) {
			selectedLabel.release();
			selectedLabel = null;
		}
	}
}
