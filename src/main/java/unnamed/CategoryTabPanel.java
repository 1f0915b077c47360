/*
 * Builds one tab per widget category of the given type, laid out across the bottom band of the
 * view, and keeps the tab highlight in step with the selected key. On activation the first
 * category becomes selected and is sent to the editor through selectStyle. After every touch the
 * items re-read that key, so only the chosen tab shows its selected label.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CategoryTabPanel extends TabBarPanel {
	private List<String[]> categories;
	private int categoryType;

	public CategoryTabPanel(SceneEditor screen, byte mode, int categoryType,
			int barHeight) {
		super(screen, mode);
		this.categoryType = categoryType;
		// A zero bar height keeps the parent's default band height. The scale must be set before
		// initTabs, because each tab rectangle is that tall.
		if (barHeight != 0) {
			setScale(barHeight);
		}
		initTabs();
	}

	private void initTabs() {
		categories = WidgetCategoryStore
				.getWidgetCategories(LockerApp.appContext, categoryType);
		Paint normalPaint = createPaint(0xffffffff, 16, false, false);
		Paint selectedPaint = createPaint(0xffff7f00, 16, false, false);
		int length = categories.size();
		items = new TabItem[length];
		float w = 0.0f;
		// More than four tabs get a fixed width of the short side divided by 4.5, and the overrun
		// can be scrolled: six tabs on a 720-pixel side are 160 wide and may scroll 240. Four or
		// fewer tabs share the view width evenly and do not scroll.
		if (length > 4) {
			w = GlobalParams.shortSide / 4.5f;
			scroller.setBounce(w * length - GlobalParams.shortSide, true);
		} else {
			w = viewWidth / length;
			scroller.setBounce(0.0f, false);
		}
		RectF viewport = new RectF(0, viewHeight - scale, viewWidth, viewHeight);
		scroller.setBounds(viewport);
		String title = null;
		float left = 0.0f, right = 0.0f;
		for (int i = 0; i < length; i++) {
			title = categories.get(i)[1];
			left = 0.0f + w * i;
			right = 0.0f + w * (i + 1);
			RectF bounds = new RectF(left,
					viewHeight - scale, right, viewHeight);
			items[i] = new TabItem(this, title, normalPaint, selectedPaint,
					categoryType, categories.get(i)[0], bounds);
		}
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public boolean onTouchEvent(TouchTracker touch) {
		boolean r = super.onTouchEvent(touch);
		// A tap may have changed the panel's selected key, so each tab re-checks whether it
		// matches.
		refreshItems();
		return r;
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		super.draw(gl, canvas);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (categories != null && categories.size() > 0) {
			categories.clear();
			categories = null;
		}
	}

	@Override
	public boolean consumeBack() {
		screen.selectTool((byte) 1);
		return true;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (categories.size() > 0) {
			selectedKey = categories.get(0)[0];
			screen.selectStyle(categoryType, selectedKey);
			refreshItems();
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return super.onKeyEvent(keyCode, event);
	}

	@Override
	public float getScrollOffset() {
		return scale;
	}
}
