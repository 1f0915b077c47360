/*
 * Builds the tab row of number-lock style buttons from a string array resource and lays it along
 * the bottom strip of height scale. Each label is paired with a fixed style key. Touches go to the
 * inherited tab handling, after which refreshItems updates the row. Activation preselects the
 * "unlock_word" key and reports it to the screen through selectStyle, and back switches the screen
 * to tool 1.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * buttons of number lock styles.
 */
public class DiyNumberLockButtons extends TabBarPanel {

    private static final String[] numberKeys = new String[] { "unlock_button", "unlock_word",
            "unlock_font" };

    /**
     * Instantiates the panel.
     * 
     * @param screen the screen
     * @param mode the mode
     */
    public DiyNumberLockButtons(SceneEditor screen, byte mode) {
        super(screen, mode);
        initLayout();
    }

    /**
     * build buttons.
     */
    private void initLayout() {
        String[] items = LockerApp.appContext.getResources().getStringArray(R.array.qigame_ui_diy_number_lock_buttons_new);
        Paint icon = createPaint(Color.WHITE, 16f, false, false);
        Paint text = createPaint(0xff40a621, 16f, false, false);
        float itemWidth;
        int size = items.length;
        // More than four buttons each get a 4.5th of the short side, and the overflow becomes the
        // scroll range; e.g. 6 buttons on a 720 short side are 160 wide and can scroll 960 − 720 =
        // 240. Four or fewer buttons share the short side evenly, with no scrolling.
        if (size > 4) {
            itemWidth = GlobalParams.shortSide / 4.5f;
            scroller.setBounce(itemWidth * size - GlobalParams.shortSide, true);
        } else {
            itemWidth = GlobalParams.shortSide / size;
            scroller.setBounce(0, false);
        }
        RectF bounds = new RectF(0, viewHeight - scale, viewWidth, viewHeight);
        scroller.setBounds(bounds);

        this.items = new TabItem[size];
        // Each label takes the key at the same index, so the resource array may hold at most as
        // many entries as numberKeys.
        for (int i = 0; i < size; i++) {
            RectF boundsItem = new RectF(itemWidth * i + 0, viewHeight - scale, itemWidth * (i + 1) + 0, viewHeight);
            this.items[i] = new TabItem(this, items[i], icon, text, Color.WHITE, numberKeys[i], boundsItem);
        }

    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public boolean onTouchEvent(TouchTracker tracker) {
        boolean handled = super.onTouchEvent(tracker);
        refreshItems();
        return handled;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        super.draw(gl, canvas);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean consumeBack() {
        screen.selectTool((byte) 1);

        return true;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Activation always resets the selection to the second key, whatever was chosen before.
        selectedKey = numberKeys[1];
        screen.selectStyle(mode, selectedKey);
        refreshItems();
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public float getScrollOffset() {
        return scale;
    }

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        return super.onKeyEvent(code, event);
    }

}
