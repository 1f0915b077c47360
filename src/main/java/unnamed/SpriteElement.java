/*
 * Shows an animated sprite loaded from the first source name. Each draw moves the sprite to the
 * scene offset plus the element position, draws its current frame and advances one frame, so the
 * animation speed follows the draw rate.
 */
package unnamed;

import com.telmerex.lib.locker.object.json.TimeDateWeekEleExpBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Animated sprite element.
 */
class SpriteElement extends LayoutElement {
    Sprite2 sprite;
    final LockerScene scene4;

    SpriteElement(final LockerScene scene) {
        super(scene);
        scene4 = scene;
    }

    @Override
    void draw(GL10 gl, GlCanvas canvas) {
        if (sprite != null) {
            sprite.setPosition(scene4.getOffsetX() + x, scene4.getOffsetY() + y);
            sprite.draw(gl, canvas);
            sprite.nextFrame();
        }
    }

    @Override
    void update() {
    }

    @Override
    void load(final TimeDateWeekEleExpBean bean) {
        super.load(bean);
        // image type
        if (srcNames != null && srcNames[0] != null) {
            sprite = scene4.loadSprite(srcNames[0]);
        }
    }

    @Override
    void release() {
        srcNames = null;
        if (sprite != null) {
            // Nulling the sprite after release makes any later draw do nothing.
            sprite.release();
            sprite = null;
        }
    }
}
