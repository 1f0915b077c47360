package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

// Drawable whose image changes with the given level
public class PowerLevelDrawable extends Drawable{
	
	private int width;
	private int height;

	private Drawable drawable;

	/**
	 * usewith picks the smaller size, 48x53 dp, otherwise 120x132 dp. Either way the image starts
	 * as d7.
	 */
	public PowerLevelDrawable(Context context, boolean usewith){
		drawable = context.getResources().getDrawable(R.drawable.d7);
		if(usewith){
			width = DimenUtils.dipToPixels(context, 48);
			height = DimenUtils.dipToPixels(context, 53);
		} else {
			width = DimenUtils.dipToPixels(context, 120);
			height = DimenUtils.dipToPixels(context, 132);
		}
	}

	/**
	 * Level 90 and above shows d7, below 30 shows d8, and 30 to 89 shows d9. Each call loads a new
	 * drawable from resources, which takes the bounds and alpha of the one before.
	 */
	public void setLevel(Context context, int level){
		Drawable previous = drawable;
		if(level >= 90){
			drawable = context.getResources().getDrawable(R.drawable.d7);
		} else if(level < 30){
			drawable = context.getResources().getDrawable(R.drawable.d8);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.d9);
		}
		drawable.setBounds(previous.getBounds());
		drawable.setAlpha(previous.getAlpha());
		invalidateSelf();
	}

	/**
	 * The reported size comes from the constructor, not from whichever image is currently shown.
	 */
	@Override
	public int getIntrinsicWidth(){
		return width;
	}

	@Override
	public int getIntrinsicHeight(){
		return height;
	}
	
	@Override
	public void draw(Canvas canvas){
		drawable.draw(canvas);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom){
		drawable.setBounds(left, top, right, bottom);
	}

	@Override
	public void setAlpha(int alpha){
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity(){
		return PixelFormat.TRANSLUCENT;
	}
}
