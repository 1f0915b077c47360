/*
 * Replaces a color's alpha byte with alpha scaled from 0..1 to 0..255; for example, 0.5 gives
 * 0x7F.
 */
package unnamed;

public class ColorUtils {
    public static int withAlpha(int color, float alpha) {
        return (int) (alpha * 0xFF) << 24 | (0xFFFFFF & color);
    }
}
