/*
 * Circle-masked shape whose content is one solid color filling the canvas.
 */
package unnamed;

import android.graphics.Canvas;

public class SolidColorShape extends MaskedShape {

	private int color;

	public SolidColorShape(int color) {
		this.color = color;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		canvas.drawColor(color);
	}
}
