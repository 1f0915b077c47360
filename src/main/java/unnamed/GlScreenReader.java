package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads a rectangle of the GL frame buffer as ARGB pixels, row by row from the top (GL's rows go
 * from the bottom up).
 */
public class GlScreenReader {

    public static int[] readPixels(int x, int y, int width, int height, GL10 gl) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        IntBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = new int[width * height];
        buffer.get(rgba);
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = rgba[row * width + col];
                // Bytes R, G, B, A in memory: as a little-endian int that is 0xAABBGGRR.
                int r = p & 0xff;
                int g = (p >> 8) & 0xff;
                int b = (p >> 16) & 0xff;
                int a = (p >>> 24) & 0xff;
                argb[(height - 1 - row) * width + col] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }
}
