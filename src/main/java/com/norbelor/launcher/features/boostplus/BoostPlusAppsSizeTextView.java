/*
 * Draws either a percentage or a memory value with a unit and a caption, in white text
 * left-aligned at startX and centred vertically. setPercent switches to the percentage string, and
 * setMemoryStr switches to the memory string either at once or through a 3D flip about the Y axis.
 * The animation callbacks write rotationAngle, showingMemory and isFlipping, and draw reads them
 * on each invalidate to rotate the canvas and choose what to paint. The constructors set all text
 * sizes and offsets once, in dp.
 */
package com.norbelor.launcher.features.boostplus;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.Animator;
import unnamed.AnimatorListenerAdapter;
import unnamed.AnimatorUpdateCallback;
import unnamed.ThemeResources;
import unnamed.TweenAnimator;

/**
 * 
 * show the App size text , 
 */
public class BoostPlusAppsSizeTextView extends View {
	private Paint percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label;

	/**
	 * When false, draw paints percentText; when true, it paints memoryText with the unit and
	 * label. Both setters write it, and so does the flip callback partway through the animation.
	 */
	boolean showingMemory = false;
	private Camera camera = new Camera();
	private Matrix matrix = new Matrix();
	/**
	 * Y-axis rotation in degrees, applied by draw only while isFlipping is true.
	 */
	float rotationAngle;
	private String percentText = "0.00%";
	private String memoryText = "0.00";
	private String unitText = "MB";
	private float startX = 0;
	private float gapWidth = 0;
	boolean isFlipping = false;
	/**
	 * The % suffix makes DecimalFormat multiply by 100, and the optional # digits drop trailing
	 * zeros, so 0.1234 becomes "12.34%" and 0.5 becomes "50%".
	 */
	private DecimalFormat percentFormat = new DecimalFormat("##.##%");

	public BoostPlusAppsSizeTextView(Context context) {
		super(context);

		initPaints();
	}

	public BoostPlusAppsSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	private void initPaints() {
		percentPaint.setTextSize(ThemeResources.dipToPixels(getContext(), 50F));
		percentPaint.setColor(Color.WHITE);
		valuePaint.setTextSize(ThemeResources.dipToPixels(getContext(), 50F));
		valuePaint.setColor(Color.WHITE);
		unitPaint.setTextSize(ThemeResources.dipToPixels(getContext(), 20F));
		unitPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(ThemeResources.dipToPixels(getContext(), 16F));
		labelPaint.setColor(Color.WHITE);
		label = getResources().getString(R.string.ba);
		startX = ThemeResources.dipToPixels(getContext(), 20F);
		gapWidth = ThemeResources.dipToPixels(getContext(), 10F);
	}

	public void setPercent(float p) {
		// when percent change, always show percent paint
		showingMemory = false;
		percentText = percentFormat.format(p);
		invalidate();
	}

	/**
	 * Without animation, the memory text replaces the percentage on the next draw; with it, a
	 * value animated from 0 to 0.5 over 300 ms drives the flip.
	 */
	public void setMemoryStr(String m, boolean animate) {
		memoryText = m;
		if (!animate) {
			showingMemory = true;
			invalidate();
		} else {
			TweenAnimator animator = TweenAnimator.ofFloat(0f, 0.5f);
			animator.setDuration(300);
			animator.addUpdateListener(new AnimatorUpdateCallback() {

				@Override
				public void onAnimationUpdate(TweenAnimator animation) {
					float scale = (Float) animation.getAnimatedValue();
					// Below 0.25 the angle runs from 0 to -90, so the percentage turns edge-on;
					// from 0.25 it runs from -270 to -360, which is the same as 90 to 0, so the
					// memory text turns back to face the viewer. The content swaps at 0.25, while
					// the text is edge-on.
					if (scale < 0.25f) {
						rotationAngle = -360 * scale;
					} else {
						rotationAngle = -360 * (scale + 0.5f);
					}
					if (scale >= 0.25) {
						showingMemory = true;
					}
					invalidate();
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					isFlipping = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isFlipping = false;
				}
			});
			animator.start();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (isFlipping) {
			// Saving and restoring the Camera keeps each frame's rotation from piling up in the
			// camera.
			camera.save();
			camera.rotateY(rotationAngle);
			camera.getMatrix(matrix);
			// Translating by minus the pivot before the camera matrix and plus the pivot after it
			// makes the rotation turn about the pivot instead of the view origin.
			matrix.postTranslate(getFlipPivotX(), getFlipPivotY());
			matrix.preTranslate(-getFlipPivotX(), -getFlipPivotY());
			canvas.concat(matrix);
			camera.restore();
		}
		if (!showingMemory) {
			// getHeight() / 2 is integer division; subtracting half the font's full height (bottom
			// - top) centres the text block.
			float y = getHeight() / 2 - getTextHeight(percentPaint) / 2;
			drawText(canvas, percentText, startX, y, percentPaint);
		} else {
			drawMemory(canvas);
		}
	}

	// horizontal center of the flip, between the value and the unit text
	private float getFlipPivotX() {
		return startX + valuePaint.measureText(memoryText) + gapWidth * 0.5f;
	}

	/**
	 * Vertical pivot, measured from the same centred block top as drawMemory and offset by
	 * valuePaint's ascent and top metrics.
	 */
	private float getFlipPivotY() {
		Paint.FontMetrics fm = new Paint.FontMetrics();
		valuePaint.getFontMetrics(fm);
		return getHeight() / 2 - getTextHeight(valuePaint) / 2 - 0.5f
				* fm.ascent + fm.ascent - fm.top;
	}

	/**
	 * Places the value on the left, then the unit and the label in a column to its right after
	 * gapWidth. All three positions derive from the same centred top of the value block.
	 */
	private void drawMemory(Canvas canvas) {
		Paint.FontMetrics fm = new Paint.FontMetrics();
		valuePaint.getFontMetrics(fm);
		float x = startX;
		float valueBottom = getHeight() / 2 - getTextHeight(valuePaint) / 2;
		float y = valueBottom - fm.ascent;
		canvas.drawText(memoryText.toString(), x, y, valuePaint);
		valueBottom = getHeight() / 2 - getTextHeight(valuePaint) / 2;
		// The unit's ascent line sits below the block top by the value font's distance between top
		// and ascent.
		y = valueBottom + (fm.ascent - fm.top);
		drawText(canvas, unitText, startX + valuePaint.measureText(memoryText)
				+ gapWidth, y, unitPaint);
		valueBottom = getHeight() / 2 - getTextHeight(valuePaint) / 2;
		// The label's line height ends at valueBottom - top, which is at or below the value's
		// baseline, so the label sits under the unit.
		y = valueBottom - fm.top - getTextHeight(labelPaint);
		valuePaint.getFontMetrics(fm);
		drawText(canvas, label, startX + valuePaint.measureText(memoryText)
				+ gapWidth, y, labelPaint);
	}

	/**
	 * Full line height from the top to the bottom metric, used both to centre and to stack text.
	 */
	private float getTextHeight(Paint p) {
		Paint.FontMetrics fm = new Paint.FontMetrics();
		p.getFontMetrics(fm);
		return fm.bottom - fm.top;
	}

	/**
	 * The y passed in is where the ascent line goes; subtracting the negative ascent moves down to
	 * the baseline that Canvas.drawText expects.
	 */
	private void drawText(Canvas canvas, CharSequence s, float x,
			float bottom, Paint paint) {
		Paint.FontMetrics fm = new Paint.FontMetrics();
		paint.getFontMetrics(fm);
		float y = bottom - fm.ascent;
		canvas.drawText(s.toString(), x, y, paint);
	}
}
