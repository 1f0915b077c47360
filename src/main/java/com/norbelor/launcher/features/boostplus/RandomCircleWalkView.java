/*
 * Animates a set of dots and bubbles inside a relative layout. Construction adds bubbleCount
 * ExpandingCircle children, starts a CircleWalkController and sets the slow speed. While attached,
 * a self-reposting runnable makes the controller's dots visible and advances one frame every 18 ms
 * until detach. Size changes rebuild the gradients around the centre, and static accessors expose
 * the paint, gradients, bubble list and shared speed and radius values.
 */
package com.norbelor.launcher.features.boostplus;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpandingCircle;
import unnamed.CircleWalkController;
import unnamed.OrbitDot;
import unnamed.ThemeResources;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RandomCircleWalkView extends RelativeLayout {
	public static final int[] colors = {0x33FFFFFF, 0x88FFFFFF,
		0xAAFFFFFF};

	/**
	 * These statics are shared by every instance, so accelerateWalk or slowWalk on any view
	 * changes the walkSpeed that getWalkSpeed returns for all of them.
	 */
	private static int bubbleCount = 3;
	private static float walkSpeed = 10f;
	private static int radiusDp = 96;
	
	CircleWalkController circleWalker = new CircleWalkController(this);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LinearGradient linearGradient;
	private RadialGradient radialGradient;
	private List<ExpandingCircle> bubbles = new ArrayList<ExpandingCircle>();

	/**
	 * Reposts itself after each frame; the 18 ms delay gives roughly 55 frames a second, and only
	 * removeCallbacks stops it.
	 */
	Runnable walkLoop = new Runnable() {
		@Override
		public void run() {
			for (OrbitDot circle : circleWalker.dots) {
				circle.setVisibility(View.VISIBLE);
			}
			circleWalker.animateFrame();
			postDelayed(this, 18);
		}
	};

	public static Paint getPaint(RandomCircleWalkView view) {
		return view.paint;
	}

	public static LinearGradient getLinearGradient(RandomCircleWalkView view) {
		return view.linearGradient;
	}

	public static int getBubbleCount() {
		return bubbleCount;
	}

	public static RadialGradient getRadialGradient(RandomCircleWalkView view) {
		return view.radialGradient;
	}

	public static int getRadiusDp() {
		return radiusDp;
	}

	/**
	 * The circle radius in dp, as the orbit dots ask for it.
	 */
	public static int getCircleRadius() {
		return radiusDp;
	}

	public static List getBubbles(RandomCircleWalkView view) {
		return view.bubbles;
	}

	public static float getWalkSpeed() {
		return walkSpeed;
	}

	public RandomCircleWalkView(Context context) {
		super(context);
		initBubbles();
	}

	public RandomCircleWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBubbles();
	}

	private void initBubbles() {
		for (int i = 0; i < bubbleCount; i++) {
			final ExpandingCircle bubble = new ExpandingCircle(this, getContext());
			addView(bubble);
			bubbles.add(bubble);
		}

		circleWalker.start();
		slowWalk();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final int cx = w / 2;
		final int cy = h / 2;
		linearGradient = new LinearGradient(cx, cy - ThemeResources.dipToPixels(getContext(), radiusDp), cx, cy
				- ThemeResources.dipToPixels(getContext(), radiusDp), 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);

		// The gradient is transparent out to 80% of the 96 dp radius (76.8 dp) and then fades to
		// semi-opaque white at the edge; MIRROR repeats it beyond.
		radialGradient = new RadialGradient(cx, cy, ThemeResources.dipToPixels(getContext(), radiusDp), new int[] { 0x00FFFFFF, 0x00FFFFFF, 0x88FFFFFF, },
				new float[] { 0.0f, 0.8f, 1.0f, }, Shader.TileMode.MIRROR);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		circleWalker.updatePositions();
	}

	public void popBubble() {
		// Bubbles are taken from the front of the list and stay as children. Once all three are
		// popped, further calls do nothing.
		if (bubbles.size() > 0) {
			ExpandingCircle bubble = bubbles.remove(0);
			bubble.startAnimation();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps repeated attaches from stacking two loops; the first frame runs 50
		// ms after attach.
		removeCallbacks(walkLoop);
		postDelayed(walkLoop, 50);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(walkLoop);
		super.onDetachedFromWindow();
	}

	public void accelerateWalk() {
		circleWalker.setSpeed(10.0f);
		walkSpeed = 5.0f;
	}

	public void slowWalk() {
		circleWalker.setSpeed(0.9f);
		walkSpeed = 6.5f;
	}
}
