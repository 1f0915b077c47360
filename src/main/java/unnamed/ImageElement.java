/*
 * Shows one image: load picks the first source name chosen by the base class and asks the scene
 * for its texture, draw uploads that texture on first use and draws it at the scene offset plus
 * the element position, and release gives the texture back.
 */
package unnamed;

import com.telmerex.lib.locker.object.json.TimeDateWeekEleExpBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Image element backed by a single texture.
 */
class ImageElement extends LayoutElement {
    PooledTexture image;
    final LockerScene scene2;

    ImageElement(final LockerScene scene) {
        super(scene);
        scene2 = scene;
    }

    @Override
    void draw(GL10 gl, GlCanvas canvas) {
        if (image != null) {
            // Upload is deferred to the first draw, where a GL10 is available.
            if (!image.isUploaded()) {
                image.uploadBitmap(gl);
            }
            canvas.drawTextureRegion(gl, image.getTextureId(),
                    scene2.getOffsetX() + x, scene2.getOffsetY() + y,
                    width, height, anchor,
                    0, 1f);
        }
    }

    @Override
    void update() {
    }

    @Override
    void load(TimeDateWeekEleExpBean bean) {
        super.load(bean);
        // image type
        if (srcNames != null && srcNames[0] != null) {
            image = scene2.loadTexture(srcNames[0]);
        }
    }

    @Override
    void release() {
        if (image != null) {
            image.release();
        }
        image = null;
    }
}
