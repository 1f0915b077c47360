package unnamed;

import android.graphics.Paint;

/**
 * Text paints of the lock-screen unlock elements, and the touch-line test of the gesture unlock.
 */
public class PaintFactory {

    /** An anti-aliased text paint of the colour, its size multiplied by the element's scale. */
    public static Paint createPaint(int color, float textSize, boolean bold, boolean italic, float scale) {
        return ViewUtils.createPaint(color, textSize * scale, bold, italic);
    }

    public static Paint createSizedPaint(int color, float textSize, boolean bold, boolean italic, float scale) {
        return createPaint(color, textSize, bold, italic, scale);
    }

    /**
     * Whether the segment (x1, y1)-(x2, y2) touches the rectangle: an end inside it, or a crossing of
     * one of its edges.
     */
    public static boolean isLineCrossRect(int x1, int y1, int x2, int y2, int left, int top, int right, int bottom) {
        if (inside(x1, y1, left, top, right, bottom) || inside(x2, y2, left, top, right, bottom)) {
            return true;
        }
        return crosses(x1, y1, x2, y2, left, top, right, top)
                || crosses(x1, y1, x2, y2, right, top, right, bottom)
                || crosses(x1, y1, x2, y2, left, bottom, right, bottom)
                || crosses(x1, y1, x2, y2, left, top, left, bottom);
    }

    private static boolean inside(int x, int y, int left, int top, int right, int bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    private static boolean crosses(long ax, long ay, long bx, long by, long cx, long cy, long dx, long dy) {
        long d1 = side(cx, cy, dx, dy, ax, ay);
        long d2 = side(cx, cy, dx, dy, bx, by);
        long d3 = side(ax, ay, bx, by, cx, cy);
        long d4 = side(ax, ay, bx, by, dx, dy);
        return d1 * d2 <= 0 && d3 * d4 <= 0
                && Math.max(ax, bx) >= Math.min(cx, dx) && Math.max(cx, dx) >= Math.min(ax, bx)
                && Math.max(ay, by) >= Math.min(cy, dy) && Math.max(cy, dy) >= Math.min(ay, by);
    }

    private static long side(long ax, long ay, long bx, long by, long px, long py) {
        return Long.signum((bx - ax) * (py - ay) - (by - ay) * (px - ax));
    }
}
