package unnamed;

import com.telmerex.lib.locker.object.json.TimeDateWeekDiyEleExpBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * An element of a {@link TimeDateWidget}: a number (hour 1, minute 2, day 3, month 4, year 5,
 * weekday 6, am/pm 10) or a shape (9), placed relative to the widget. Its size comes from
 * refresh, which renders it in the widget's style; scaleElements then places it at base × scale.
 */
abstract class TimeElement {
    final TimeDateWidget owner;

    int elementType;
    int elementId;
    float x, y;
    float baseX, baseY;
    float width, height;
    /** Size of the layout file, scaled to the screen. */
    float baseWidth, baseHeight;
    /** Cross-axis alignment inside a container (the bean's anchor). */
    int alignMode;
    /** Id of the element this one is aligned after; nonzero adds the align space. */
    int childCount;
    float alignSpace;
    float padding;
    /** Kept where an alignment or the user put it when the widget is rescaled. */
    boolean fixedX, fixedY, locked;
    /** The rendered image changed and is uploaded on the next draw. */
    boolean needsRefresh;
    /** am/pm: a value was set, so the element takes space in 24-hour layouts too. */
    boolean hidden;
    /** False once hidden for having no size; refresh shows it again. */
    boolean shown = true;

    TimeElement(TimeDateWidget owner) {
        this.owner = owner;
    }

    void applyBean(TimeDateWeekDiyEleExpBean bean) {
        float scale = owner.getScale();
        elementType = bean.getType();
        elementId = bean.getmId();
        baseX = x = bean.getX() * scale;
        baseY = y = bean.getY() * scale;
        baseWidth = bean.getWidth() * scale;
        baseHeight = bean.getHeight() * scale;
        alignMode = bean.getAnchor();
        childCount = bean.getmAlignByEleId();
        alignSpace = bean.getmAlignSpace() * scale;
        padding = bean.getmPadding() * scale;
    }

    float getPosX() {
        return x;
    }

    float getPosY() {
        return y;
    }

    void moveX(float dx) {
        x += dx;
    }

    void moveY(float dy) {
        y += dy;
    }

    /** Space after the element in its container, in the widget's style scale. */
    float getExtraSpace() {
        return alignSpace * owner.scale;
    }

    float getShadowOffset() {
        return padding * owner.scale;
    }

    void hide() {
        shown = false;
    }

    /** Drops what was rendered in the old style. */
    abstract void unload();

    /** Renders the element in the widget's current style and takes its size. */
    abstract void refresh();

    abstract void drawElement(GL10 gl, GlCanvas canvas);

    abstract void release();
}
