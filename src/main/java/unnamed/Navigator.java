package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

/**
 * The DIY editor's menu: a row of colour swatches shown under the selected element. A tapped
 * swatch colours the element.
 * In nav mode 1 the open tool's sliders stand in for the palette and nothing is shown.
 */
public class Navigator extends TabBarPanel {
    static final int[] DEFAULT_COLORS = {0xffffffff, 0xff000000, 0xffff0000, 0xffff9900, 0xffffff00,
            0xff00cc00, 0xff00ccff, 0xff0000ff, 0xffcc00ff};
    private static int navMode;

    private int[] colors = DEFAULT_COLORS;
    private DiyButtonSprite target;
    private float anchorY = -1;
    /** The first swatch restores the element's own colour (white). */
    private boolean revert;
    private boolean active;
    /** The touch in progress went down on a swatch. */
    private boolean held;
    private final RectF swatch = new RectF();

    public Navigator(SceneEditor screen, byte mode) {
        super(screen, mode);
    }

    public static void setNavMode(int mode) {
        navMode = mode;
    }

    public static void select(int mode) {
        setNavMode(mode);
    }

    public void initLayout() {
        colors = DEFAULT_COLORS;
        target = null;
        anchorY = -1;
        revert = false;
        active = false;
    }

    public void setAnchor(DiyButtonSprite element) {
        target = element;
        anchorY = -1;
    }

    /** y in the 480-wide layout's units. */
    public void setAnchor(float y, DiyButtonSprite element) {
        target = element;
        anchorY = y * GlobalParams.widthScale;
    }

    public void showElement(DiyButtonSprite element) {
        setAnchor(element);
        active = true;
    }

    public void setEditMode(boolean revert) {
        this.revert = revert;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void resetColors() {
        colors = DEFAULT_COLORS;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    private float rowTop() {
        if (anchorY >= 0) {
            return anchorY;
        }
        return target != null ? target.getBottom() + gap : GlobalParams.usableLongSide - itemHeight - gap;
    }

    private int swatchCount() {
        return colors.length + (revert ? 1 : 0);
    }

    private int colorAt(int i) {
        return revert ? (i == 0 ? 0xffffffff : colors[i - 1]) : colors[i];
    }

    private RectF swatchAt(int i) {
        float left = gap + i * (itemWidth + gap);
        float top = rowTop();
        swatch.set(left, top, left + itemWidth, top + itemHeight);
        return swatch;
    }

    private boolean shown() {
        return active && navMode == 0 && target != null && colors != null;
    }

    /** Whether the swatch row is on screen (tools below it are raised by its height). */
    public boolean isShowing() {
        return shown();
    }

    public float getHeight() {
        return itemHeight + 2 * gap;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        if (!shown()) {
            return;
        }
        for (int i = 0; i < swatchCount(); i++) {
            RectF r = swatchAt(i);
            // drawRect takes x from, x to, y to, y from
            canvas.drawRect(gl, r.left, r.right, r.bottom, r.top, colorAt(i));
        }
    }

    public boolean onTouch(TouchTracker touch) {
        PointF down = touch.getStartPoint();
        if (touch.isDragging()) {
            // a touch that goes down on a shown swatch is the row's until it is let go, so the
            // scene under the swatch neither drops the selection nor takes the touch
            held = false;
            for (int i = 0; shown() && i < swatchCount(); i++) {
                held |= swatchAt(i).contains(down.x, down.y);
            }
            return held;
        }
        if (!held || !touch.isStopped()) {
            return held;
        }
        held = false;
        float x = touch.getVelocity().x, y = touch.getVelocity().y;
        for (int i = 0; shown() && i < swatchCount(); i++) {
            // only a tap on the swatch: a drag that ends on it belongs to what it started on
            if (swatchAt(i).contains(x, y) && swatch.contains(down.x, down.y)) {
                applyColor(colorAt(i));
            }
        }
        return true;
    }

    /** The element takes the colour as its state and saves it. */
    private void applyColor(int color) {
        target.setState(color);
        target.onUpdate();
    }
}
