package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A filled sector of a circle, drawn with GlCanvas as a triangle fan: the download progress of a
 * widget list cell (drawn as a clip shape, so the part of the cell still to load is covered).
 * The sector starts at startAngle (degrees, 270 is the top) plus the start given to draw and
 * runs over the given sweep; the full circle has `segments` steps.
 */
public class ProgressRing {
    private float radius;
    private float startAngle;
    private int segments;
    private final float[] rgba = new float[4];
    private FloatBuffer vertices;

    /**
     * radius of the sector, startAngle in degrees, segments of the whole circle. The two sizes
     * between them (the list passes 10, 10) are not used by the filled sector.
     */
    public void init(float radius, float width, float height, float startAngle, float segments) {
        this.radius = radius;
        this.startAngle = startAngle;
        this.segments = Math.max(3, (int) segments);
        vertices = ByteBuffer.allocateDirect((this.segments + 2) * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setColor(int color) {
        ScreenConfig.colorToRgba(rgba, color);
    }

    /** Draws the sector from start to start + sweep degrees around (x, y). */
    public void draw(GL10 gl, GlCanvas canvas, float x, float y, float start, float sweep) {
        if (vertices == null || sweep <= 0) {
            return;
        }
        int steps = Math.max(1, (int) Math.ceil(segments * Math.min(sweep, 360f) / 360f));
        vertices.clear();
        vertices.put(0f).put(0f);
        for (int i = 0; i <= steps; i++) {
            double angle = Math.toRadians(startAngle + start + Math.min(sweep, 360f) * i / steps);
            // The canvas draws with y up (it translates by -y), so screen angles are mirrored.
            vertices.put((float) (radius * Math.cos(angle))).put((float) (-radius * Math.sin(angle)));
        }
        vertices.position(0);
        float[] colors = rgba.clone();
        canvas.drawBuffer(gl, x, y, colors, steps + 2, vertices);
    }

    public void release() {
        vertices = null;
    }
}
