/*
 * Draws five stars in a row with spacing pixels between them, filled according to fraction. Each
 * star is drawn full, empty, or empty with a clipped full star over it. The intrinsic size is five
 * star widths plus four gaps, and the height is one star.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class RatingDrawable extends Drawable {
	private float fraction;
	private Drawable fullStar, emptyStar;
	private int spacing;

	public RatingDrawable(Context context, float fraction, int spacing) {
		this.fraction = fraction;

		fullStar = context.getResources().getDrawable(R.drawable.jr);
		emptyStar = context.getResources().getDrawable(R.drawable.jq);
		fullStar.setBounds(0, 0, fullStar.getIntrinsicWidth(), fullStar.getIntrinsicHeight());
		emptyStar.setBounds(0, 0, emptyStar.getIntrinsicWidth(),
				emptyStar.getIntrinsicHeight());

		this.spacing = spacing;
	}

	public void setFraction(float fraction) {
		this.fraction = fraction;
	}

	@Override
	public void draw(Canvas canvas) {
		float drawed = fraction;
		canvas.save();
		// drawed drops by 1 per star. Example for 2.3: stars one and two are full, star three
		// shows 0.3 of a full star over an empty one, and stars four and five are empty.
		for (int i = 0, num = 5; i < num; i++, drawed--) {
			if (drawed >= 1) {
				fullStar.draw(canvas);
			} else {
				emptyStar.draw(canvas);
				if (drawed > 0) {
					// The layer's bounds clip the full star to the left drawed share of its width;
					// restore composites that part over the empty star.
					canvas.saveLayer(0, 0, fullStar.getIntrinsicWidth() * drawed,
							fullStar.getIntrinsicHeight(), null,
							Canvas.ALL_SAVE_FLAG);
					fullStar.draw(canvas);
					canvas.restore();
				}
			}
			// Each star shifts the origin right by one star plus spacing, and the outer restore
			// undoes all of these shifts.
			canvas.translate(fullStar.getIntrinsicWidth() + spacing, 0);
		}
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public int getIntrinsicWidth() {
		return fullStar.getIntrinsicWidth() * 5 + spacing * 4;
	}

	@Override
	public int getIntrinsicHeight() {
		return fullStar.getIntrinsicHeight();
	}

}
