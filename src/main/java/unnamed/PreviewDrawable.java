/*
 * Draws the preview on a white background; only when both preview bitmaps exist and are not
 * recycled, it stretches the wallpaper bitmap over the bounds and the icons bitmap over their
 * lower 60 percent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

class PreviewDrawable extends FixedSizeDrawable {
    final ThemePreview preview;
    Rect drawRect = new Rect();

    public PreviewDrawable(ThemePreview preview) {
        super(preview.width, preview.height);
        this.preview = preview;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0xffffffff);
        if(preview.previewIcons == null || preview.previewIcons.isRecycled()
                || preview.previewWallpaper == null || preview.previewWallpaper.isRecycled()) {
            return;
        }

        Rect r = getBounds();
        canvas.drawBitmap(preview.previewWallpaper, null, r, null);

        // Icons start 40 percent down, so bounds 500 px tall give an icon band from y=200 to 500.
        drawRect.set(r.left, (int) (r.top + r.height() * 0.4f), r.right, r.bottom);
        canvas.drawBitmap(preview.previewIcons, null, drawRect, null);
    }
}
