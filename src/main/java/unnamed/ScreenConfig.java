package unnamed;

import android.graphics.PointF;

/**
 * Screen geometry of the GL lock-screen engine. The scene is laid out in screen pixels with the
 * origin top left; the GL projection is an orthographic box centred on the screen, so a point
 * goes to GL as (x - centerX, centerY - y). Sprite draw modes follow the usual sprite transforms
 * (1 mirror+180, 2 mirror, 3 rotate 180, 4 mirror+270, 5 rotate 90, 6 rotate 270, 7 mirror+90).
 */
public class ScreenConfig {

    public static short width = 480;
    public static short height = 800;
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static float centerX = 240;
    public static float centerY = 400;
    public static float orthoHalfWidth = 240;
    public static float orthoHalfHeight = 400;
    /** Scene height over view height; touch y is multiplied by it. */
    public static float yScale = 1f;
    public static float heightZoom = 1f;

    public static void setSize(int w, int h) {
        width = (short) w;
        height = (short) h;
    }

    /** Derives the scene size, centre and projection box from width and height. */
    public static void recalculate() {
        screenWidth = width;
        screenHeight = height;
        centerX = screenWidth / 2f;
        centerY = screenHeight / 2f;
        orthoHalfWidth = centerX;
        orthoHalfHeight = centerY;
        yScale = height == 0 ? 1f : (float) screenHeight / height;
        heightZoom = yScale;
    }

    /** Converts x,y pairs (every stride floats) from screen pixels to GL coordinates, in place. */
    public static void toGlCoordinates(float[] points, int stride) {
        for (int i = 0; i + 1 < points.length; i += stride) {
            points[i] = points[i] - centerX;
            points[i + 1] = centerY - points[i + 1];
        }
    }

    /** A packed colour; a zero top byte means an opaque 0xRRGGBB colour. */
    public static void colorToRgba(float[] rgba, int argb) {
        componentsToRgba(rgba, (argb >>> 24) == 0 ? 0xff : argb >>> 24, (argb >> 8) & 0xff, argb & 0xff, (argb >> 16) & 0xff);
    }

    /** Fills rgba (0 to 1) from 0-255 components given as alpha, green, blue, red. */
    public static void componentsToRgba(float[] rgba, int alpha, int green, int blue, int red) {
        rgba[0] = red / 255f;
        rgba[1] = green / 255f;
        rgba[2] = blue / 255f;
        rgba[3] = alpha / 255f;
    }

    /** The smallest x and y among the points. */
    public static PointF getReferencePoint(float[] points, int stride) {
        float x = Float.MAX_VALUE;
        float y = Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.length; i += stride) {
            x = Math.min(x, points[i]);
            y = Math.min(y, points[i + 1]);
        }
        return new PointF(x, y);
    }

    /** Moves the points by (-dx, -dy). */
    public static void translatePoints(float[] points, float dx, float dy, int stride) {
        for (int i = 0; i + 1 < points.length; i += stride) {
            points[i] -= dx;
            points[i + 1] -= dy;
        }
    }

    /** Mirrors and/or rotates the points about the origin by draw mode 1 to 7. */
    public static void applyDrawMode(float[] points, int mode, int stride) {
        for (int i = 0; i + 1 < points.length; i += stride) {
            float x = points[i];
            float y = points[i + 1];
            float nx = x;
            float ny = y;
            switch (mode) {
                case 1: nx = x; ny = -y; break;
                case 2: nx = -x; ny = y; break;
                case 3: nx = -x; ny = -y; break;
                case 4: nx = y; ny = x; break;
                case 5: nx = -y; ny = x; break;
                case 6: nx = y; ny = -x; break;
                case 7: nx = -y; ny = -x; break;
                default: break;
            }
            points[i] = nx;
            points[i + 1] = ny;
        }
    }
}
