package unnamed;

/**
 * A curve from a start point, leaving it with a given velocity, to an end point where it comes to
 * rest (a cubic Hermite curve).
 */
public class PathCurve {

    private final float x0, y0, vx, vy, x1, y1;

    public PathCurve(float x0, float y0, float vx, float vy, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.vx = vx;
        this.vy = vy;
        this.x1 = x1;
        this.y1 = y1;
    }

    /** Writes the point at t (0 start, 1 end) into out[0], out[1]. */
    public void computePoint(float t, float[] out) {
        float t2 = t * t;
        float t3 = t2 * t;
        float h00 = 2 * t3 - 3 * t2 + 1;
        float h10 = t3 - 2 * t2 + t;
        float h01 = -2 * t3 + 3 * t2;
        out[0] = h00 * x0 + h10 * vx + h01 * x1;
        out[1] = h00 * y0 + h10 * vy + h01 * y1;
    }
}
