/*
 * Draws a white oval with a ring cleared from its centre plus a diagonal line across it, and
 * animates the picture from count. At or above fullCount only the oval shows; from partialCount
 * up, the line fades in while a mask strip fades out; below partialCount the line is solid and its
 * length follows progress. While animating, or while count is below 100, each onDraw calls
 * advance, whose invalidate schedules the next frame.
 */
package com.norbelor.launcher.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.DimenUtils;
import unnamed.Indicator;

public class HiddenView extends View implements Indicator{
	private Paint fillPaint;
	private Paint maskPaint;
	private Paint strokePaint;
	
	/**
	 * These initializers run after the View constructor and before init(), and each size is dp
	 * converted to pixels.
	 */
	private float topOffset = DimenUtils.dipToPixels(mContext, 15);
	
	private float leftOffset = DimenUtils.dipToPixels(mContext, 4);
	
	private float halfGap =  DimenUtils.dipToPixels(mContext, 7);
	
	private float armWidth = DimenUtils.dipToPixels(mContext, 21);
	private float smallInset = DimenUtils.dipToPixels(mContext, 2);
	private float tickOffset = DimenUtils.dipToPixels(mContext, 3);
	
	private float circleRadius = DimenUtils.dipToPixels(mContext, 5);
	
	private float layerWidth = DimenUtils.dipToPixels(mContext, 28.5f);
	private float layerHeight;
	
	private float thickStroke = DimenUtils.dipToPixels(mContext, 6);
	private float thinStroke = DimenUtils.dipToPixels(mContext, 1.5f);
	private float circleStroke = DimenUtils.dipToPixels(mContext, 2);
	
	private RectF arcRect;
	
	private int count = 100;
	private int fullCount = 99;
	private int partialCount = 80;
	private float progress;
	
	private PorterDuffXfermode maskMode = null;
	private PorterDuffXfermode clearMode = null;
	
	private boolean animationStarted;
	
	public HiddenView(Context context) {
		super(context);
		init();
	}

	public HiddenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		try {
			maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		} catch (Throwable t) {}
		
		layerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.c8);

		// fill arc
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		// draw minus,stroke
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(thinStroke);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);

		// mask
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.STROKE);
		maskPaint.setStrokeWidth(thickStroke);
		maskPaint.setXfermode(maskMode);
		
		// The oval is armWidth by 2 * halfGap, that is 21 by 14 dp, and the cleared ring is
		// centred inside it.
		arcRect = new RectF(leftOffset, topOffset,leftOffset + armWidth, topOffset + halfGap + halfGap);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		fillPaint.setStyle(Paint.Style.FILL);
		
		//draw arc
		if(count >= fullCount) {
			drawFullState(canvas);
		}else if(count < fullCount && count >=  partialCount) {
			drawPartialState(canvas);
			
			//minus
			int alpha = (int)((fullCount - count)*1.0f / (fullCount - partialCount) * 255);
			strokePaint.setAlpha(alpha);
			float startX = leftOffset - tickOffset;
			float startY = topOffset + halfGap +halfGap + smallInset;
			float stopX = leftOffset + armWidth + tickOffset;
			float stopY = topOffset - smallInset;
			canvas.drawLine(startX, startY, stopX,stopY, strokePaint);
			
		}else if(count < partialCount && count >= 0) {
			drawPartialState(canvas);
			
			//minus,anim
			strokePaint.setAlpha(255);
			
			// The ends pull in by 1.5 * (1 - progress) of the offsets, so progress 1 gives full
			// length. For negative progress (1 + progress) is used instead, so -0.2 pulls each end
			// in by 1.2 * tickOffset.
			float deltaX = tickOffset * (1 - progress) * 1.5f;
			float deltaY = smallInset * (1 - progress) * 1.5f;
			if(progress < 0) {
				deltaX = tickOffset * (1 + progress) * 1.5f;
				deltaY = smallInset * (1 + progress) * 1.5f;
			}
			float startX = leftOffset - tickOffset + deltaX;
			float startY = topOffset + halfGap +halfGap + smallInset - deltaY;
			float stopX = leftOffset + armWidth + tickOffset - deltaX;
			float stopY = topOffset - smallInset + deltaY;
			canvas.drawLine(startX, startY, stopX, stopY , strokePaint);
		}
		
		if(animationStarted || count < 100) 
			advance();
		
		super.onDraw(canvas);
	}
	
	private void drawFullState(Canvas canvas) {
		//arc
		canvas.saveLayer(0, 0, layerWidth, layerHeight, null, 31);
		canvas.drawArc(arcRect, 0, 360, true, fillPaint);
		fillPaint.setXfermode(clearMode);
		
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeWidth(circleStroke);
		
		canvas.drawCircle(leftOffset + armWidth / 2.0f, topOffset + halfGap ,circleRadius, fillPaint);
		
		fillPaint.setXfermode(null);
		canvas.restore();
	}
	
	private void drawPartialState(Canvas canvas) {
		canvas.saveLayer(0, 0, layerWidth, layerHeight, null, 31);
		canvas.drawArc(arcRect, 0, 360, true, fillPaint);
		fillPaint.setXfermode(clearMode);
		
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeWidth(circleStroke);
		
		canvas.drawCircle(leftOffset + armWidth / 2.0f, topOffset + halfGap ,circleRadius, fillPaint);
		
		//mask
		fillPaint.setStrokeWidth(thickStroke);
		
		if(count >= fullCount) {
			maskPaint.setAlpha(255);
			
		} else if(count < fullCount && count >= partialCount) {
			
			// For example, count 90 gives (90 - 80) / 19 * 255 = 134.
			maskPaint.setAlpha((int)((count - partialCount)*1.0f / (fullCount - partialCount) * 255));
			
		} else if(count < partialCount && count >= 0) {
			maskPaint.setAlpha(0);
		}
		
		// Under DST_IN this thick diagonal keeps only as much of the layer's alpha as maskPaint
		// has, so alpha 0 cuts a gap through the oval.
		canvas.drawLine(leftOffset, topOffset + halfGap + halfGap, leftOffset + armWidth, topOffset, maskPaint);
		
		fillPaint.setXfermode(null);
		canvas.restore();
	}
	
	
	@Override
	public void setCount(int count) {
		this.count = count;
		invalidate();
	}
	
	/**
	 * While animating, count drops by 3, or by 2 below partialCount. Otherwise it rises by 2 below
	 * partialCount, by 1 strictly between partialCount and fullCount, and by 3 in the remaining
	 * cases, so 99 + 3 = 102 can pass 100.
	 */
	public void advance() {
		if(animationStarted && count > 0) {
			if(count < partialCount) {
				count = count - 2;
			}else{
				count = count - 3;
			}
			
		} else if(!animationStarted &&  count < 100) {
			if(count < partialCount) {
				count = count + 2;
			}else if(!animationStarted && count < fullCount && count > partialCount) {
				count = count + 1;
				
			}else{
				count = count + 3;
			}
		}
		
		if(count < 0) {
			count = 0;
		}
		// progress follows a cosine over count / partialCount, scaled by 1.2 and shifted by -0.2.
		// Count 0 gives -0.2, count 40 gives 0.4 and count 80 peaks at 1, while count 90 falls
		// back to about 0.95.
		progress = (float)(Math.cos(Math.PI * (1 + 100.0f / partialCount * count * 1.0f/ 100)) / 2 + 0.5f) * 1.2f  - 0.2f;
		
		if(progress >= 1) {
			progress = 1;
		}
		invalidate();
	}
	
	
	@Override
	public void setAnimationStart(boolean started) {
		animationStarted = started;
		invalidate();
	}

	@Override
	public float getIndicatorPivotX() {
		return layerWidth;
	}

}
