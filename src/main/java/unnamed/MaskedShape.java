/*
 * Draws subclass content clipped to a circle filling its bounds. drawSelf renders a white circle
 * mask and the content into two bitmaps sized to the bounds. It then composites them in an
 * offscreen layer with SRC_IN, so only content under the circle remains.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class MaskedShape extends Shape {
    
    private float inset;
    
    public void setInset(float inset) {
    	this.inset = inset;
    }

	@Override
	protected void onBoundsChanged(RectF bounds) {
	}

	@Override
	protected void drawSelf(Canvas canvas) {
		// The layer confines SRC_IN to the mask; without it the content would composite against
		// whatever is already on the canvas.
		int size = canvas.saveLayer(getBounds(), null, Canvas.ALL_SAVE_FLAG);
		
		Bitmap mask = createMask();
		final Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		final Rect maskSrc = new Rect(0, 0, mask.getWidth(), mask.getHeight());
		final Rect maskDst = new Rect((int)getBounds().left, (int)getBounds().top, (int)getBounds().right, (int)getBounds().bottom);
		
		canvas.drawBitmap(mask, maskSrc, maskDst, p2);
		
		final Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Bitmap content = createContent();
		p3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(content, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new Rect((int)getBounds().left, (int)getBounds().top, (int)getBounds().right, (int)getBounds().bottom), p3);
		
		// Both bitmaps are rebuilt and recycled on every draw.
		BitmapUtils.recycleBitmap(mask);
		BitmapUtils.recycleBitmap(content);
		
		canvas.restoreToCount(size);
	}

	private Bitmap createMask() {
		Bitmap mask = Bitmap.createBitmap((int)getBounds().width(), (int)getBounds().height(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mask);
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(0xffffffff);
		// The radius uses width only, less the inset; width 100 and inset 2 give radius 48.
		c.drawCircle(getBounds().width() / 2, getBounds().height() / 2, getBounds().width() / 2 - inset, p);
		return mask;
	}

	private Bitmap createContent() {
		Bitmap content = Bitmap.createBitmap((int)getBounds().width(), (int)getBounds().height(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(content);
		// The shift lets drawContent use the same coordinates as the bounds.
		c.translate(-getBounds().left, -getBounds().top);
		drawContent(c);
		
		return content;
	}

	protected abstract void drawContent(Canvas canvas);
}
