package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The colour of an icon, as the average of its opaque pixels and its most frequent colour
 * (channels counted in steps of 32). Icons are compared by the distance of their averages.
 */
public class IconFeature {
    private final float red;
    private final float green;
    private final float blue;
    private final int dominantColor;

    public IconFeature(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, Math.max(width, height) / 32);
        long r = 0, g = 0, b = 0;
        int count = 0;
        int[] buckets = new int[512];
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                count++;
                buckets[(Color.red(c) >> 5) << 6 | (Color.green(c) >> 5) << 3 | (Color.blue(c) >> 5)]++;
            }
        }
        red = count == 0 ? 0 : (float) r / count;
        green = count == 0 ? 0 : (float) g / count;
        blue = count == 0 ? 0 : (float) b / count;
        int best = 0;
        for (int i = 1; i < buckets.length; i++) {
            if (buckets[i] > buckets[best]) {
                best = i;
            }
        }
        dominantColor = count == 0 ? Color.TRANSPARENT
                : Color.rgb(((best >> 6) << 5) + 16, (((best >> 3) & 7) << 5) + 16, ((best & 7) << 5) + 16);
    }

    public int getDominantColor() {
        return dominantColor;
    }

    public static float distance(IconFeature a, IconFeature b) {
        float dr = a.red - b.red;
        float dg = a.green - b.green;
        float db = a.blue - b.blue;
        return (float) Math.sqrt(dr * dr + dg * dg + db * db);
    }
}
