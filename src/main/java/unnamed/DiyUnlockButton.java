/*
 * Draws one full-width unlock button above the bottom strip and opens overlay 17 when a press that
 * starts inside the button also ends inside it. Touches reach handleTouch only when the inherited
 * tab handling leaves them unhandled. The pressed flag carries a press from the drag phase to the
 * stop phase. onPause releases the sprite and the label.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * unlock button of number style.
 */
public class DiyUnlockButton extends TabBarPanel {

    /**
     * icon with several states of diy unlock button.
     */
    private Background unlockIcon;
    private TextLabel unlockLabel;
    private RectF unlockRect;
    private float buttonHeight = 0;
    private boolean pressed = false;

    /**
     * Instantiates the panel.
     * 
     * @param screen the screen
     * @param mode the mode
     */
    public DiyUnlockButton(SceneEditor screen, byte mode) {
        super(screen, mode);
        initLayout();
    }

    /**
     * initialize positions and sizes of the items.
     */

    private void initLayout() {
        buttonHeight = 76f * textSize;
        unlockIcon = TextureLoader.loadResourceSprite("unlock_button", R.drawable.diy_ui_unlock_button);

        // RectF takes right and bottom edges, so width and height hold coordinates, not sizes.
        // With textSize 1, viewWidth 720, viewHeight 1280 and scale 100, the button spans x 14 to
        // 706 and y 1120 to 1164, inset 16 inside the 76-high band that draw fills.
        float left = 14f * textSize;
        float top = viewHeight - scale - buttonHeight + 16f * textSize;
        float width = viewWidth - 14f * textSize;
        float height = viewHeight - scale - 16f * textSize;
        unlockRect = new RectF(left, top, width, height);
        Paint text = createPaint(Color.WHITE, 14, false, false);
        unlockLabel = new TextLabel();
        unlockLabel.setText(LockerApp.appContext.getResources().getString(R.string.diy_number_unlock_word_button),
                text);
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public boolean onTouchEvent(TouchTracker tracker) {
        boolean handled = super.onTouchEvent(tracker);
        if (!handled) {
            handled = handleTouch(tracker);
        }
        return handled;
    }

    private boolean handleTouch(TouchTracker tracker) {
        if (tracker.isDragging()) {
            float x = tracker.getStartPoint().x;
            float y = tracker.getStartPoint().y;
            // Only a press that starts inside the button arms it, and the touch is then reported
            // as handled.
            if (unlockRect.contains(x, y)) {
                pressed = true;
                return true;
            }
        } else if (tracker.isStopped()) {
            // The release position is read from getVelocity(); a release outside the button
            // cancels without opening the overlay.
            float x = tracker.getVelocity().x;
            float y = tracker.getVelocity().y;
            if (pressed) {
                if (unlockRect.contains(x, y)) {
                    screen.selectOverlay((byte) 17);
                }
            }
            // Any armed press is disarmed and consumed on stop, whether or not the overlay opened.
            if (pressed) {
                pressed = false;
                return true;
            }

        }
        return false;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        super.draw(gl, canvas);

        canvas.drawRect(gl, 0, viewWidth, viewHeight - buttonHeight - scale, viewHeight - scale, 0x99000000);
        canvas.drawSprite(gl, unlockIcon, unlockRect.left, unlockRect.top, unlockRect.width(), unlockRect.height());
        unlockLabel.draw(gl, canvas, unlockRect.centerX(), unlockRect.centerY(), 3);

    }

    @Override
    public void onPause() {
        super.onPause();

        if (unlockIcon != null) {
            unlockIcon.release();
            unlockIcon = null;
        }
        if (unlockLabel != null) {
            unlockLabel.release();
            unlockLabel = null;
        }
    }

    @Override
    public boolean consumeBack() {

        return super.consumeBack();
    }

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        return super.onKeyEvent(code, event);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public float getScrollOffset() {
        // The reported offset is the band height less 2 × textSize, e.g. 74 when textSize is 1.
        return buttonHeight - 2f * textSize;
    }

}
