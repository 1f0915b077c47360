/*
 * Holds a horizontal row of tab items, scrolls it with a slide controller and draws it through the
 * GL canvas. The constructor sets text metrics and layout sizes from the global scale factors, and
 * subclasses then fill the items. Touches go to the scroller, which has this panel registered as
 * its listener, and onTouch here passes them to the items from last to first. A last item that
 * reports itself enabled is drawn outside the scroll translation, so it stays fixed while the
 * others move.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

public class TabBarPanel extends ViewState implements SlideListener {
	private int activeIndex = -1;
	protected TabItem[] items;
	protected SlideController scroller;
	protected String selectedKey;
	protected float textSize;
	protected float textOffset;
	protected SceneEditor screen;
	/**
	 * Band height, 80 times widthScale by default; setScale may change it before a subclass builds
	 * its items.
	 */
	protected float scale;
	float gap, padding;
	float itemHeight, itemWidth;
	protected float viewWidth;
	protected float viewHeight;
	protected byte mode;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public TabBarPanel(SceneEditor screen, byte mode) {
		setTextMetrics(GlobalParams.widthScale, GlobalParams.heightScale);
		this.screen = screen;
		this.mode = mode;
		initLayout();
	}

	/**
	 * Every size scales with widthScale: at a factor of 2 the gap is 16, the icon 56 square, the
	 * padding 12 and the band 160.
	 */
	private void initLayout() {
		gap = 8 * GlobalParams.widthScale;
		itemWidth = 28 * GlobalParams.widthScale;
		itemHeight = 28 * GlobalParams.widthScale;
		padding = 6 * GlobalParams.widthScale;
		scale = 80 * GlobalParams.widthScale;
		viewWidth = GlobalParams.shortSide;
		viewHeight = GlobalParams.usableLongSide + GlobalParams.statusBarHeight;
		scroller = new SlideController();
		scroller.setListener(this);
	}

	private void setTextMetrics(float f, float h) {
		textSize = f;
		textOffset = h;
	}

	@Override
	public void update() {
		if (items != null && items.length > 0) {
			if (scroller != null) {
				scroller.settle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(TouchTracker touch) {
		if (scroller != null) {
			return scroller.handleTouch(touch);
		}
		return false;
	}

	@Override
	public void onPress() {
	}

	@Override
	public void onDrag() {
	}

	@Override
	public void onSettle() {
	}

	@Override
	public void onOverscrollTop() {
	}

	@Override
	public void onOverscrollBottom() {
	}

	@Override
	public boolean onTouch(TouchTracker touch, boolean unpressed) {
		if (items != null) {
			// Items are tried from the last one, so the fixed last item is tested before any
			// scrolled item beneath it. The first item that takes the touch ends the loop, so when
			// unpressed is set, only the items visited up to then have their pressed flag cleared.
			for (int i = items.length - 1; i >= 0; i--) {
				TabItem btn = items[i];
				if (unpressed) {
					btn.pressed = false;
				}
				boolean r = btn.onTouch(touch);
				if (r) {
					return r;
				}
			}
		}
		return false;
	}

	public byte getMode() {
		return mode;
	}

	private void drawItems(GL10 gl, GlCanvas canvas, float offset) {
		if (items != null && items.length > 0) {
			// When the last item is enabled, only the others are drawn here under a clip, with
			// translucent fills one view width wide beyond each end of the row. Otherwise every
			// item is drawn with opaque dark fills on both sides, so scrolling past either end
			// shows fill.
			int remainder = items.length - 1;
			boolean selected = items[remainder].isEnabled();
			if (selected) {
				canvas.clipRect(gl, 0 - offset, items[remainder].bounds.left
						- offset, items[remainder].bounds.top,
						items[remainder].bounds.bottom);
				canvas.drawRect(gl, 0 - viewWidth, items[0].bounds.left,
						items[remainder].bounds.top,
						items[remainder].bounds.bottom, 0x99000000);
				for (int i = 0; i < items.length - 1; i++) {
					TabItem button = items[i];
					button.draw(gl, canvas);
				}
				canvas.drawRect(gl, items[remainder - 1].bounds.right,
						items[remainder - 1].bounds.right + viewWidth,
						items[remainder].bounds.top,
						items[remainder].bounds.bottom, 0x99000000);
				canvas.popClip(gl);
			} else {
				canvas.drawRect(gl, 0 - viewWidth, items[0].bounds.left,
						items[remainder].bounds.top,
						items[remainder].bounds.bottom, 0xff202020);
				for (TabItem button : items) {
					button.draw(gl, canvas);
				}
				canvas.drawRect(gl, items[remainder].bounds.right,
						items[remainder].bounds.right + viewWidth,
						items[remainder].bounds.top,
						items[remainder].bounds.bottom, 0xff202020);
			}
		}
	}

	private void drawSelectedItem(GL10 gl, GlCanvas canvas) {
		if (items != null && items.length > 0) {
			int remainder = items.length - 1;
			if (items[remainder].isEnabled()) {
				items[remainder].draw(gl, canvas);
			}

		}
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		float offset = 0f;
		if (scroller != null) {
			offset = scroller.getOffset();
		}
		// The offset is undone before the selected item is drawn, which keeps that item at its
		// layout position.
		canvas.translate(offset, 0);
		drawItems(gl, canvas, offset);
		canvas.translate(-offset, 0);
		drawSelectedItem(gl, canvas);
	}

	@Override
	public void onAttach() {

	}

	@Override
	public void onPause() {
		// Releases each item's textures and labels, then drops the items and the editor reference;
		// no items are drawn afterwards.
		if (items != null && items.length > 0) {
			for (TabItem btn : items) {
				btn.release();
			}
			items = null;
		}
		screen = null;
	}

	public void refreshItems() {
		if (items != null) {
			for (TabItem btn : items) {
				btn.updateSelected();
			}
		}
	}

	public boolean consumeBack() {

		return false;
	}

	public float getScrollOffset() {
		return 0;
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	protected Paint createPaint(int color, float textHeight, boolean bold,
			boolean italic) {
		Paint paint = new Paint();
		paint.setARGB(Color.alpha(color), Color.red(color), Color
				.green(color), Color.blue(color));
		// The text height is scaled by textSize, which the constructor sets to widthScale: a
		// height of 16 at a factor of 1.5 gives 24-pixel text. A sans-serif typeface is set only
		// for bold or italic, so plain paints keep the default typeface.
		float ts = textSize * textHeight;
		paint.setTextSize(ts);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		if (bold && italic) {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD_ITALIC));
		} else if (bold) {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
		} else if (italic) {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.ITALIC));
		}
		return paint;
	}

}
