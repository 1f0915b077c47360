package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plain bar of the time/date widget (a separator) in the widget's colour, its layout size
 * times the style scale.
 */
class ShapeElement extends TimeElement {

    ShapeElement(TimeDateWidget owner) {
        super(owner);
    }

    @Override
    void refresh() {
        width = baseWidth * owner.scale;
        height = baseHeight * owner.scale;
        shown = true;
    }

    @Override
    void unload() {
    }

    @Override
    void drawElement(GL10 gl, GlCanvas canvas) {
        if (!shown || width == 0 || height == 0) {
            return;
        }
        needsRefresh = false;
        float left = owner.getPosX() + x;
        float top = owner.getPosY() + y;
        // drawRect takes x from, x to, y to, y from
        canvas.drawRect(gl, left, left + width, top + height, top, owner.color);
    }

    @Override
    void release() {
    }
}
