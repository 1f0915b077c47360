/*
 * Paints a translucent circle centred on the top edge of a display-wide strip, clipped to a thin
 * band, and animates its radius and colour from count. setAnimationStart(true) walks count down
 * toward 0, shrinking the circle toward startRadius and raising its alpha. false walks count back
 * to 100, where the resting circle returns and the callback runs if changeOperation is set.
 * setDefault, setHiddenOperation and setUninstallOperation choose the centre and radii.
 */
package com.norbelor.launcher.ui.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.DimenUtils;
import unnamed.OperationCallback;
import unnamed.ScreenUtils;

public class LineView extends View {
	private Paint paint;
	private RectF bounds;
	
	private float baseSize;
	private int redValue;
	private int greenValue;
	private int blueValue;

	private int color;
	private float centerX;
	private float centerY;
	private float startRadius;
	private float maxRadius;

	private int count = 100;
	private float progress;
	private boolean animationStarted;
	private int partialCount = 20;

	private OperationCallback callBack;
	private boolean changeOperation = false;
	private int minAlpha = 51;
	private int maxAlpha = 199;
	
	private int maxGreen = (int)(0xff * 0.7f);
	private int maxBlue = (int)(0xff * 0.17f);
	
	private float strokeHeight;
	private float radiusOffset = 0;
	private float offsetScale = 0f;
	private float radius;
	private int viewWidth;
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		offsetScale = DimenUtils.dipToPixels(mContext, 10);
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		color = Color.argb(minAlpha, 0, 0, 0);
		paint.setColor(color);
		
		setup();
	}
	
	private void setup() {
		viewWidth = ScreenUtils.getDisplayWidth(mContext);
		
		baseSize = mContext.getResources().getDimensionPixelSize(R.dimen.c8);
		strokeHeight = mContext.getResources().getDimensionPixelSize(R.dimen.c8) - mContext.getResources().getDimensionPixelSize(R.dimen.c7);
		// centerY 0 puts the centre on the top edge. startRadius is baseSize * sqrt(2), and
		// maxRadius reaches the point half a width across and baseSize down; for example, width
		// 1080 and baseSize 100 give about 141 and 549.
		centerY = 0;
		centerX = viewWidth / 2.0f;
		startRadius = (float)((Math.abs(centerY) + baseSize) * 1.0f / Math.cos(Math.PI / 4));
		maxRadius = (float)Math.sqrt(Math.pow(viewWidth / 2.0f, 2) + Math.pow(Math.abs(centerY) + baseSize, 2));
		
		bounds.set(0, 0, viewWidth, strokeHeight);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// setup restores the default centre and radii, which drops a hidden or uninstall layout.
		setup();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.clipRect(bounds);
		if (count >= 90) {
			paint.setColor(Color.argb(minAlpha, 0, 0, 0));
			canvas.drawCircle(centerX, centerY, maxRadius, paint);

		} else if (count >= 0) {
			// radiusOffset changes only while progress is at or below 0 and otherwise keeps its
			// last value; for example, -0.3 with offsetScale 10 dp adds 3 dp.
			if (progress <= 0)
				radiusOffset = -progress * offsetScale;
			
			if (progress <= 0)
				progress = 0;
			
			redValue = (int) ((1 - progress) * 0xff);
			
			if (redValue < minAlpha)
				redValue = minAlpha;
			else if(redValue > maxAlpha)
				redValue = maxAlpha;
			
			greenValue = (int) ((1 - progress) * 0xff);
			
			if(greenValue > maxGreen)
				greenValue = maxGreen;
			else if(greenValue < 0)
				greenValue = 0;
			
			blueValue = (int) ((1 - progress) * 0xff);
			
			if(blueValue > maxBlue)
				blueValue = maxBlue;
			else if(blueValue < 0)
				blueValue = 0;

			// argb takes alpha first, so redValue is the alpha (51 to 199), greenValue the red (up
			// to 178) and blueValue the blue (up to 43). Progress 1 yields the resting argb(51, 0,
			// 0, 0).
			color = Color.argb(redValue, greenValue, 0, blueValue);
			paint.setColor(color);

			radius = progress * (maxRadius - startRadius) + startRadius;
			canvas.drawCircle(centerX, centerY, radius + radiusOffset, paint);
		}

		if (animationStarted || count < 100) {
			advance();
		}else{
			// A callback must be set before changeOperation is turned on. execute then runs on
			// every such draw, not just once.
			if(!animationStarted && count >= 100 && changeOperation){
				callBack.execute();
			}
		}
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setAnimationStart(boolean started) {
		animationStarted = started;
		invalidate();
	}

	/**
	 * count moves by 1 below partialCount and by 3 from partialCount up. It stops at 0 going down
	 * and at the first value of 100 or more going up, for example 98 + 3 = 101.
	 */
	public void advance() {
		if (animationStarted && count > 0) {
			if (count < partialCount) {
				count--;
			} else {
				count = count - 3;
			}
		} else if (!animationStarted && count < 100) {
			if (count < partialCount) {
				count++;
			} else {
				count = count + 3;
			}
		}
		// Count 0 gives -0.5, count 50 gives 0.25 and count 100 gives 1.
		progress = (float) ((Math.cos(Math.PI * (1 + 100.0f / 100.0f * count * 1.0f / 100)) / 2f) + 0.5f) * 1.5f - 0.5f;
		if (progress >= 1) {
			progress = 1;
		}
		invalidate();
	}

	public void setCallBack(OperationCallback callBack) {
		this.callBack = callBack;
	}
	
	public void setChangeOperation(boolean isChange) {
		this.changeOperation = isChange;
	}
	
	
	public void setDefault() {
		centerX = viewWidth / 2.0f;
		startRadius = (float)((Math.abs(centerY) + baseSize) * 1.0f / Math.cos(Math.PI / 4));
		maxRadius = (float)Math.sqrt(Math.pow(viewWidth / 2.0f, 2) + Math.pow(Math.abs(centerY) + baseSize, 2));
	}
	
	/**
	 * The hidden layout centres the circle at a quarter of the width and the uninstall layout at
	 * three quarters, each with two thirds of the default startRadius. None of the three layout
	 * setters invalidates the view.
	 */
	public void setHiddenOperation() {
		centerX = viewWidth / 4.0f;
		
		startRadius = (float)((Math.abs(centerY) + baseSize) * 1.0f / Math.cos(Math.PI / 4)) * 2.0f / 3.0f;
		
		maxRadius = (float)Math.sqrt(Math.pow(viewWidth , 2) + Math.pow(Math.abs(centerY) + baseSize, 2)) / 2.0f * 3.0f;
	}
	
	public void setUninstallOperation() {
		centerX = viewWidth * 3 / 4.0f;
		startRadius = (float)((Math.abs(centerY) + baseSize) * 1.0f / Math.cos(Math.PI / 4)) * 2.0f / 3.0f;
		maxRadius = (float)Math.sqrt(Math.pow(viewWidth / 2, 2) + Math.pow(Math.abs(centerY) + baseSize, 2)) / 2.0f * 3.0f;
	}
}
