/*
 * Builds the tab row of time or date style buttons from a string array resource. Mode 10 pairs the
 * labels with the time keys and any other mode pairs them with the date keys; the font and colour
 * keys are shared by both lists. Touches go through the inherited tab handling followed by
 * refreshItems. Activation preselects the first key of the matching list and reports it via
 * selectStyle, and back switches the screen to tool 1.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * buttons of time/date styles.
 */
public class DiyTimeDateButtons extends TabBarPanel {

    private static final String[] timeKeys = new String[] { "time_style", "time_date_font",
            "time_date_color", "time_holo" };
    private static final String[] dateKeys = new String[] { "date_style", "time_date_font",
            "time_date_color", "date_holo" };

    /**
     * Instantiates the panel.
     * 
     * @param screen the screen
     * @param mode the mode
     */
    public DiyTimeDateButtons(SceneEditor screen, byte mode) {
        super(screen, mode);
        initLayout();
    }

    /**
     * build buttons.
     */
    private void initLayout() {
        String[] items = LockerApp.appContext.getResources().getStringArray(R.array.qigame_ui_diy_time_date_buttons_new);
        Paint icon = createPaint(Color.WHITE, 16f, false, false);
        Paint text = createPaint(0xff40a621, 16f, false, false);
        float itemWidth;
        int size = items.length;
        // Past four buttons, each is a 4.5th of the short side wide and the overflow becomes the
        // scroll range; up to four buttons split the short side evenly without scrolling.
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
        for (int i = 0; i < size; i++) {
            RectF boundsItem = new RectF(itemWidth * i + 0, viewHeight - scale, itemWidth * (i + 1) + 0, viewHeight);
            // Both key arrays hold four entries, so the resource array must not be longer.
            this.items[i] = new TabItem(this, items[i], icon, text, Color.WHITE, getMode() == 10 ? timeKeys[i] : dateKeys[i], boundsItem);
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
        // Returning true consumes the back press after switching to tool 1.
        screen.selectTool((byte) 1);

        return true;
    }

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        return super.onKeyEvent(code, event);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // In a mode other than 10 or 11, the previous selectedKey is kept and reported unchanged.
        if (mode == 10) {
            selectedKey = timeKeys[0];
        } else if (mode == 11) {
            selectedKey = dateKeys[0];
        }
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

}
