package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Helpers of the lock scene elements: scaling from the 480-wide layout, paints, JSON beans read
 * from .bin files (one writeUTF string each), and releasing textures and sprites.
 */
public class ViewUtils {
    private static final Gson gson = new Gson();

    /** A length of the 480x800 layout in screen pixels. */
    public static float scaleValue(float value) {
        return value * GlobalParams.widthScale;
    }

    public static float scaleWithOffset(float value, float offset) {
        return value * GlobalParams.widthScale + offset;
    }

    /** A y of the 480x800 layout; unless topDown, measured from the bottom of the usable screen. */
    public static float scaleWithOffset(float value, boolean topDown) {
        return scaleWithOffset(value, topDown ? 0
                : GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * GlobalParams.widthScale);
    }

    public static Paint createPaint(int color, float textSize, boolean bold, boolean italic) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.defaultFromStyle(style));
        return paint;
    }

    public static <T> T parseJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger2.warn("FL.Json", "parseJson " + type.getSimpleName(), e);
            return null;
        }
    }

    /**
     * Reads the JSON string of a .bin stream into a bean and closes the stream: null for no stream
     * or JSON that does not parse; a stream that cannot be read throws NestedRuntimeException.
     */
    public static <T> T readObject(DataInputStream in, Class<T> type) throws NestedRuntimeException {
        if (in == null) {
            return null;
        }
        try {
            return parseJson(in.readUTF(), type);
        } catch (IOException e) {
            Logger2.warn("FL.Json", "readObject " + type.getSimpleName(), e);
            NestedRuntimeException failure = new NestedRuntimeException();
            failure.initCause(e);
            throw failure;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static PooledTexture findImage(String dir, String fileName) {
        return TextureLoader.getOrLoadTexture(dir + fileName);
    }

    /** Sizes the element to its texture (scaled) or else its sprite, moved by (dx, dy). */
    public static void layoutNode(ElementBase element, PooledTexture resource, Sprite2 sprite, float dx, float dy) {
        if (resource != null) {
            element.setWidth(resource.getWidth() * element.getScaleX());
            element.setHeight(resource.getHeight() * element.getScaleX());
        } else if (sprite != null) {
            element.setWidth(sprite.getWidth());
            element.setHeight(sprite.getHeight());
        }
        element.setOriginX(element.getPosX() + dx - element.getWidth() / 2);
        element.setOriginY(element.getPosY() + dy - element.getHeight() / 2);
    }

    /** Reverses the bytes in place and returns the same array. */
    public static byte[] reverseBytes(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
        return bytes;
    }

    public static void releaseImage(RecyclableImage image) {
        if (image != null) {
            image.release();
        }
    }

    public static void releaseImages(RecyclableImage[] images) {
        if (images != null) {
            for (RecyclableImage image : images) {
                releaseImage(image);
            }
        }
    }

    public static void releaseSprite(Sprite2 sprite) {
        if (sprite != null) {
            sprite.release();
        }
    }
}
