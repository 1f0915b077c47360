/*
 * Turns vertical drags and accelerometer tilt into a slide position for a wallpaper preview.
 * Touches pass through a TouchHandler to an AutoScroller, whose callbacks come back here.
 * onScrollBy adds the vertical deltas to offset, clamps it to plus or minus range, and reports a
 * fraction to the OnPageListener. Between startSensor and stopSensor, each accelerometer x reading
 * goes to a SensorSlideMotion. Static accessors expose the callback, state and offset to other
 * classes.
 */
package com.norbelor.launcher.component.themes.wallpaper.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.OnPageListener;
import unnamed.ScrollableChild;
import unnamed.TouchHandler;
import unnamed.AutoScroller;
import unnamed.ClassificationHost;
import unnamed.SensorSlideMotion;
import unnamed.SlideSource;
import unnamed.SlideView;

public class WallpaperSensorSlider extends SlideView implements SlideSource,
		SensorEventListener, ScrollableChild, ClassificationHost {
	private AutoScroller dragHelper;
	/**
	 * Latest scroll state; any non-zero state also sets the tilt controller's offset to 0.
	 */
	private int state;
	private TouchHandler touchHandler;
	private OnPageListener slideCallback;
	private int offset = 0;
	/**
	 * Offset runs from -range to range, so from -1000 to 1000 by default.
	 */
	private int range = 1000;
	private float[] sensorValues = new float[3];
	private Paint paint = new Paint();

	private SensorManager sensorManager;
	private SensorSlideMotion tiltController;

	public WallpaperSensorSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);

		this.dragHelper = new AutoScroller(context, this, 1);

		this.touchHandler = new TouchHandler(context);
		this.touchHandler.setScroller(this.dragHelper);
		// Registers this view as the scroller's callback, so scroll starts, deltas and state
		// changes arrive here.
		this.dragHelper.setCallback(this);

		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.tiltController = new SensorSlideMotion(this, context);
	}

	@Override
	public void setOnSlideCallback(OnPageListener cb) {
		this.slideCallback = cb;
	}

	/**
	 * The listener stays registered until stopSensor, which also resets the tilt controller.
	 */
	public void startSensor() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stopSensor() {
		sensorManager.unregisterListener(this);
		tiltController.reset();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the x component of each reading is passed on.
		tiltController.onInput(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onScrollStateChanged(int state) {
		this.state = state;
		
		if(state != 0){
			tiltController.setOffset(0);
		}
	}

	// Clamps the accumulated offset to [-range, range] and reports it as a 0..1 fraction.
	@Override
	public boolean onScrollBy(int paramIntX, int paramIntY) {
		// Offset 900 plus 300 gives 1200, clamped to 1000. The result is true since 900 changed,
		// and the listener gets (1000 + 1000) / 2 / 1000 = 1.0. Offset -1000 reports 0 and offset
		// 0 reports 0.5. Once pinned, further deltas in that direction return false.
		int tmp = offset + paramIntY;
		if (tmp > range) {
			tmp = range;
		} else if (tmp < -range) {
			tmp = -range;
		}

		boolean result = (offset != tmp);
		offset = tmp;

		if (slideCallback != null) {
			slideCallback.onSlide((range + offset) / 2.0F / range);
		}

		return result;
	}

	@Override
	public void onScrollStart() {
		if (getParent() != null) {
			// Once the scroll starts, the parent may no longer intercept touches for the rest of
			// the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Advances the scroller once per drawn frame, after the children are drawn.
		this.dragHelper.computeScroll();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Each down reports a slide start before the handler decides whether to intercept, even if
		// no drag follows.
		if (action == MotionEvent.ACTION_DOWN && slideCallback != null) {
			slideCallback.onSlideStart();
		}
		return this.touchHandler.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return this.touchHandler.onTouchEvent(event);
	}


	public static OnPageListener getSlideCallback(WallpaperSensorSlider slider) {
		return slider.slideCallback;
	}

	public static int getState(WallpaperSensorSlider slider) {
		return slider.state;
	}

	public static int getOffset(WallpaperSensorSlider slider) {
		return slider.offset;
	}

	public static void setOffset(WallpaperSensorSlider slider, int offset) {
		slider.offset = offset;
	}

	public static int getRange(WallpaperSensorSlider slider) {
		return slider.range;
	}
}
