/*
 * Ring progress drawable: a translucent dark disc with a 2dp inset, the percent text over it, then
 * the coloured arc on top.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

public class RingProgressDrawable extends ProgressDrawable {
	
	private int color;
	
	public RingProgressDrawable(Context context) {
		super(context);
	}
	
	@Override
	protected Shape createShape() {
		Shape shape = new SolidColorShape(0x33000000);
			((SolidColorShape)shape).setInset(ThemeResources.dipToPixels(getContext(), 2));

		Shape child = new PercentTextShape();
		
		Shape child2 = new ProgressArcShape();
			((ProgressArcShape)child2).setColor(color);
		
		// setChild returns the child, so this builds disc, then text, then arc.
		shape.setChild(child).setChild(child2);
		
		// Color and bounds are read only here, so set the color before the first draw; later
		// bounds changes do not reach the shape.
		shape.setBounds(new RectF(getBounds()));
		return shape;
	}
	
	public void setColor(int color) {
		this.color = color;
	}
}
