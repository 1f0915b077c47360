package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text wrapped to a width, over at most maxLines lines (0 for any number), as a texture.
 */
public class TextLayout extends TextLabel {

    public void build(String text, Paint paint, int fontStyle, int maxLines, float wrapWidth) {
        TextPaint textPaint = new TextPaint(paint);
        int width = (int) Math.max(1, Math.min(wrapWidth, Math.ceil(Layout.getDesiredWidth(text, textPaint))));
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int lines = maxLines > 0 ? Math.min(maxLines, layout.getLineCount()) : layout.getLineCount();
        int height = Math.max(1, layout.getLineBottom(Math.max(0, lines - 1)));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width, height);
        layout.draw(canvas);
        setBitmap(bitmap);
        if (getTextureId() != -1) {
            synchronized (GLRenderer.deleteTextureIds) {
                GLRenderer.deleteTextureIds.add(getTextureId());
            }
            setTextureId(-1);
        }
    }

    /** One line, not wrapped. */
    public void layout(String text, Paint paint) {
        setText(text, paint);
    }

    public void setText(String text, Paint paint, int color, int maxLines, float wrapWidth, boolean bold,
            String fontName, boolean antiAlias) {
        paint.setColor(color);
        paint.setFakeBoldText(bold);
        paint.setAntiAlias(antiAlias);
        paint.setTypeface(ResourceLoader2.loadTypeface(fontName));
        build(text, paint, 0, maxLines, wrapWidth);
    }

    public void drawText(GL10 gl, GlCanvas canvas, float x, float y, int anchor) {
        draw(gl, canvas, x, y, anchor);
    }
}
