package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A line of text as a texture, drawn at a point with an anchor: 1 centre and 4 left, 8 right
 * across; 2 centre and 16 top, 32 bottom down. 0 is the top left corner.
 */
public class TextLabel extends GLTextNumber {

    public void draw(GL10 gl, GlCanvas canvas, float x, float y) {
        draw(gl, canvas, x, y, 0);
    }

    public void draw(GL10 gl, GlCanvas canvas, float x, float y, int anchor) {
        float width = getWidth();
        float height = getHeight();
        if ((anchor & 1) != 0) {
            x -= width / 2;
        } else if ((anchor & 8) != 0) {
            x -= width;
        }
        if ((anchor & 2) != 0) {
            y -= height / 2;
        } else if ((anchor & 32) != 0) {
            y -= height;
        }
        canvas.drawTexture(gl, this, x, y, width, height);
    }
}
