package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A texture holding one line of text, drawn with the given paint (the remaining-count label of a
 * thumbnail).
 */
public class GLTextNumber extends PooledTexture {
    /** Redraws the bitmap; the old texture is deleted and the new one uploaded on the next draw. */
    public void setText(String text, Paint paint) {
        setText(text, paint, null, false);
    }

    /** With stroke set, the text is outlined with strokePaint under the fill. */
    public void setText(String text, Paint paint, Paint strokePaint, boolean stroke) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.bottom - metrics.top));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (stroke && strokePaint != null) {
            canvas.drawText(text, 0, -metrics.top, strokePaint);
        }
        canvas.drawText(text, 0, -metrics.top, paint);
        setBitmap(bitmap);
        if (getTextureId() != -1) {
            synchronized (GLRenderer.deleteTextureIds) {
                GLRenderer.deleteTextureIds.add(getTextureId());
            }
            setTextureId(-1);
        }
    }
}
