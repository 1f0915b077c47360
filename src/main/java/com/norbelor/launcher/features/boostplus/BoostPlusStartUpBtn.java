/*
 * Image button that paints an opaque filled circle behind its drawable and offers three
 * animations. animateExpand grows the circle from half the view width to the screen diagonal while
 * fading the drawable, then runs a caller's callback, and isRunning reports only this expansion.
 * animateHide and animateShow drive the translation values through ViewAlphaUtils and share the
 * animator field. Each of them cancels a running one and starts from the current values. The
 * expansion callbacks write radius, progress and animating, and draw reads them.
 */
package com.norbelor.launcher.features.boostplus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.norbelor.launcher.view.ImageView;

import unnamed.Animator;
import unnamed.AnimatorListenerAdapter;
import unnamed.AnimatorUpdateCallback;
import unnamed.DensityUtils;
import unnamed.DisplayUtils;
import unnamed.TweenAnimator;
import unnamed.ViewAlphaUtils;

public class BoostPlusStartUpBtn extends ImageView {
	/**
	 * Shared by animateHide and animateShow so either can cancel the other's run; animateExpand
	 * uses its own local animator, so neither of them cancels it.
	 */
	TweenAnimator animator;

	public BoostPlusStartUpBtn(Context context) {
		super(context);
	}

	public BoostPlusStartUpBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Circle radius in pixels: half the width after a size change, then grown by animateExpand.
	 */
	float radius = 0;
	/**
	 * Expansion fraction from 0 to 1, read by draw to fade the drawable.
	 */
	float progress = 0;
	boolean animating = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division of the width, so a width of 101 px gives 50.
		radius = getWidth() / 2;
	}

	@Override
	public void draw(Canvas canvas) {
		// The circle is drawn before super.draw, so the image appears on top of it.
		circlePaint.setColor(0xFFFF5351);
		circlePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
		if (animating) {
			if (progress < 0.5) {
				if (getDrawable() != null) {
					// Fades out across the first half of the expansion: progress 0.25 gives 127
					// and 0.5 gives 0. From 0.5 on, the alpha keeps whatever value was last set.
					int alpha = (int) (255 * (1 - progress * 2));
					getDrawable().setAlpha(DensityUtils.clamp(alpha, 0, 255));
				}
			}
			super.draw(canvas);
		} else {
			super.draw(canvas);
		}
	}

	/**
	 * Expands over 300 ms; the callback may be null.
	 */
	public void animateExpand(final Runnable onAnimationEnd) {
		TweenAnimator animator = TweenAnimator.ofFloat(0, 1);
		animator.setDuration(300);
		// radius large enough to cover the whole screen diagonal
		final float maxRadius = (float) Math.sqrt(Math.pow(
				DisplayUtils.getDisplayWidth(getContext()), 2)
				+ Math.pow(DisplayUtils.getDisplayHeight(getContext()), 2));
		animator.addUpdateListener(new AnimatorUpdateCallback() {

			@Override
			public void onAnimationUpdate(TweenAnimator arg0) {
				// Moves linearly from half the width at 0 to the diagonal at 1; for example, width
				// 100 and a diagonal of 1000 give 50 + 0.5 * 950 = 525 at 0.5.
				radius = getWidth() / 2 + ((Float) arg0.getAnimatedValue())
						* (maxRadius - getWidth() / 2);
				progress = (Float) arg0.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The callback runs before animating is cleared, so isRunning still returns true
				// inside it.
				if (onAnimationEnd != null) {
					onAnimationEnd.run();
				}
				animating = false;
			}
		});
		animator.start();
	}

	public void resetAlpha() {
		// Restores full opacity after an expansion faded the drawable; a drawable must be set.
		getDrawable().setAlpha(255);
	}

	/**
	 * hide button
	 */
	public void animateHide() {
		setVisibility(View.VISIBLE);
		float startTranslationX = 1.0f;
		float startTranslationY = 1.0f;
		// Cancelling a running show or hide and reading the current values lets this run continue
		// from where that one stopped.
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			startTranslationX = ViewAlphaUtils.getTranslationX(this);
			startTranslationY = ViewAlphaUtils.getTranslationY(this);
		}
		animator = TweenAnimator.ofFloat(1.0f, 0);
		ViewAlphaUtils.setTranslationX(this, startTranslationX);
		ViewAlphaUtils.setTranslationY(this, startTranslationY);
		ViewAlphaUtils.setPivotX(this, getWidth() / 2);
		ViewAlphaUtils.setPivotY(this, getHeight() / 2);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new AnimatorUpdateCallback() { 
			@Override
			public void onAnimationUpdate(TweenAnimator animator) {
				ViewAlphaUtils.setTranslationX(BoostPlusStartUpBtn.this, (Float) animator.getAnimatedValue());
				ViewAlphaUtils.setTranslationY(BoostPlusStartUpBtn.this, (Float) animator.getAnimatedValue());
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				 // At the end the view is made invisible and both translations go back to 0.
				 setVisibility(View.INVISIBLE);
				 ViewAlphaUtils.setTranslationX(BoostPlusStartUpBtn.this, 0);
				 ViewAlphaUtils.setTranslationY(BoostPlusStartUpBtn.this, 0);
			}
		});
		animator.start();
	}

	/**
	 * display button
	 */
	public void animateShow() {
		float startTranslationX = 0;
		float startTranslationY = 0;
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			startTranslationX = ViewAlphaUtils.getTranslationX(this);
			startTranslationY = ViewAlphaUtils.getTranslationY(this);
		}
		setVisibility(View.VISIBLE);
		animator = TweenAnimator.ofFloat(0, 1.0f);
		ViewAlphaUtils.setTranslationX(this, startTranslationX);
		ViewAlphaUtils.setTranslationY(this, startTranslationY);
		ViewAlphaUtils.setPivotX(this, getWidth() / 2);
		ViewAlphaUtils.setPivotY(this, getHeight() / 2);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new AnimatorUpdateCallback() {
			@Override
			public void onAnimationUpdate(TweenAnimator animator) {
				// Values are applied only while the animator reports it is running.
				if(animator.isRunning()){
					ViewAlphaUtils.setTranslationX(BoostPlusStartUpBtn.this, (Float) animator.getAnimatedValue());
					ViewAlphaUtils.setTranslationY(BoostPlusStartUpBtn.this, (Float) animator.getAnimatedValue());
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if(animation.isRunning()){
					ViewAlphaUtils.setTranslationX(BoostPlusStartUpBtn.this, 1.0f);
					ViewAlphaUtils.setTranslationY(BoostPlusStartUpBtn.this, 1.0f);
				}
			}
		});
		animator.start();
	}

	/**
	 * Reflects only animateExpand, not animateShow or animateHide.
	 */
	public boolean isRunning() {
		return animating;
	}
}
