/*
 * Draws a gift box made of a cap and a body over a rotating glow, and animates the box opening.
 * The state goes from IDLE to OPENING when start() is called, and to OPENED once the 666 ms timed
 * animation stops; in OPENED nothing is drawn. Each frame before that turns the glow 0.68 degrees
 * and invalidates the drawable, so it keeps redrawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class GiftBoxDrawable extends BaseDrawable {

	static final int STATE_IDLE = 0;
	static final int STATE_OPENING = 1;
	static final int STATE_OPENED = 2;
	int state = STATE_IDLE;
	private Drawable capDrawable;
	private Drawable bodyDrawable;
	private Drawable glowDrawable;
	private float capOffset;
	private float bodyOffset;
	private int size;
	private float rotation;
	private boolean showGlow;
	private Animation2 animator = new TimedAnimation().setDuration(666);

	GiftBoxDrawable(Context context, GiftBitmaps giftBitmaps, boolean showGlow) {
		// Factor applied to every dp size; the intrinsic square side is 192 dp times this factor.
		float scale = 1.1158537f;
		size = ThemeResources.dipToPixels(context, 192 * scale);
		capDrawable = new BitmapDrawable(context.getResources(),
				giftBitmaps.bitmaps.get("guessulike_gift_box_cap.png"));
		bodyDrawable = new BitmapDrawable(context.getResources(),
				giftBitmaps.bitmaps.get("guessulike_gift_box_body.png"));
		glowDrawable = new BitmapDrawable(context.getResources(),
				giftBitmaps.bitmaps.get("guessulike_gift_glow.png"));
		capOffset = ThemeResources.dipToPixels(context, 55f / 3 * scale);
		bodyOffset = ThemeResources.dipToPixels(context, 25 * scale);
		this.showGlow = showGlow;
	}

	@Override
	public void draw(Canvas canvas) {
		if (state < STATE_OPENED) {
			float offsetRatio = 1;
			int boxOpacity = 255;
			int glowOpacity = 0;
			if (state == STATE_OPENING) {
				// The box stays opaque until progress 0.0667 and then fades linearly to 0 at 0.25.
				// For example, at 0.15 its alpha is 255 * (1 - 0.0833 / 0.1833), which truncates
				// to 139. The glow stays full until 0.4 and then fades to 0 at 1.0, and stays
				// hidden during opening when showGlow is false. offsetRatio grows from 0 to 1 over
				// the first quarter and then stays 1.
				float progress = animator.getInterpolatedProgress();
				// Once the animation has stopped, the state moves to OPENED and this frame returns
				// before invalidating, so drawing ends.
				if (!animator.isRunning()) {
					state = STATE_OPENED;
					return;
				}
				if (progress < 0.06666667f) {
					boxOpacity = 255;
				} else {
					boxOpacity = (int) (255 * (1 - (progress - 0.06666667f)
							/ 0.18333334f));
					if (boxOpacity < 0) {
						boxOpacity = 0;
					}
				}
				if (showGlow) {
					if (progress < 0.4f) {
						glowOpacity = 255;
					} else {
						glowOpacity = (int) (255 * (1 - (progress - 0.4f)
								/ (1 - 0.4f)));
					}
				}
				if (progress < 0.25f) {
					offsetRatio = progress / 0.25f;
				}
			} else {
				boxOpacity = 255;
				glowOpacity = 255;
				offsetRatio = 0;
			}
			capDrawable.setAlpha(boxOpacity);
			bodyDrawable.setAlpha(boxOpacity);
			glowDrawable.setAlpha(glowOpacity);
			Rect bounds = getBounds();
			float centerX = bounds.exactCenterX();
			float centerY = bounds.exactCenterY();
			canvas.save();
			if (rotation != 0) {
				canvas.rotate(rotation, centerX, centerY);
			}
			canvas.translate(centerX, centerY);
			Rect gBounds = glowDrawable.getBounds();
			float glowW = gBounds.width();
			float glowH = gBounds.height();
			canvas.translate(-(glowW / 2f), -(glowH / 2f));
			glowDrawable.draw(canvas);
			canvas.restore();
			rotation += 0.68f;
			rotation %= 360;
			invalidateSelf();
			// After the box has faded out only the glow is drawn, but invalidateSelf has already
			// been called, so the animation keeps advancing.
			if (boxOpacity == 0) {
				return;
			}
			// bottomY is the line where the cap and body meet. As offsetRatio goes to 1, the body
			// moves down by bodyOffset and the cap moves up by capOffset.
			float bottomY = centerY + capDrawable.getIntrinsicHeight() / 2f - bodyDrawable.getIntrinsicHeight() / 2f;
            float x3 = centerX - bodyDrawable.getBounds().width() / 2f;
            float y3 = offsetRatio * bodyOffset + bottomY;
            int layerState3 = canvas.save();
            canvas.translate(x3, y3);
            bodyDrawable.draw(canvas);
            canvas.restoreToCount(layerState3);
			Rect bounds2 = capDrawable.getBounds();
			float x2 = centerX - bounds2.width() / 2f;
			float y2 = bottomY - bounds2.height() - offsetRatio * capOffset;
			layerState3 = canvas.save();
			canvas.translate(x2, y2);
			capDrawable.draw(canvas);
			canvas.restoreToCount(layerState3);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		capDrawable.setBounds(0, 0, capDrawable.getIntrinsicWidth(),
				capDrawable.getIntrinsicHeight());
		bodyDrawable.setBounds(0, 0, bodyDrawable.getIntrinsicWidth(),
				bodyDrawable.getIntrinsicHeight());
		glowDrawable.setBounds(0, 0, glowDrawable.getIntrinsicWidth(),
				glowDrawable.getIntrinsicHeight());
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	void start() {
		state = STATE_OPENING;
		animator.start();
		invalidateSelf();
	}

}
