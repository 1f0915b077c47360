/*
 * Drives a GLSurfaceView's frames with a RenderLoop task on a single-thread executor while in
 * when-dirty mode, and turns touch events into one shared TouchTracker that is handed to the
 * GLRenderer. setRenderMode decides whether startRun may start the loop at all. onResume and
 * startRun create a fresh executor, request a first frame and submit the loop, while stopRun and
 * onPause shut it down. The loop reads and updates running, pendingFrames, fpsCounter and
 * frameInterval through the static accessors, and reports back through onFrameEnd and
 * onRenderTimeout. Touch handling carries pan or zoom state across events in touchMode,
 * touchX/touchY and dragged.
 */
package com.telmerex.lib.graphics.gl10.view;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.AsyncTask2;
import unnamed.FrameListener;
import unnamed.GLRenderer;
import unnamed.Logger2;
import unnamed.RandomUtil;
import unnamed.RenderLoop;
import unnamed.ScreenConfig;
import unnamed.Stoppable;
import unnamed.TouchTracker;

/**
 * A GLSurfaceView that drives its own render loop on a single-thread executor
 * while in when-dirty mode, and forwards touch input to the renderer as a
 * {@link TouchTracker} state.
 */
public class GameView extends GLSurfaceView implements FrameListener {
	
    private static final String logTag = AppConfig.tagPrefix + "GLSurfaceView";

    private ExecutorService executor;

    /**
     * Base frame time in milliseconds; it is multiplied by loopSpeed to give frameInterval.
     */
    private long loopTime = 40;
    /**
     * Slow-down factor; only values above zero are accepted, and onResume resets it to 1.
     */
    private int loopSpeed = 1;
    private boolean loopEnabled;
    // non-atomic variables
    private boolean running;
    private RenderLoop loopTask;
    /**
     * Frames requested but not yet finished. It is raised through incrementPendingFrames, lowered
     * by onFrameEnd, and zeroed on start and stop.
     */
    private int pendingFrames;
    /**
     * Count of completed frames since the last start, capped at 10 by onFrameEnd.
     */
    private int fpsCounter;
    /**
     * Milliseconds per frame, equal to loopTime * loopSpeed; for example, 40 * 2 gives 80.
     */
    private long frameInterval = 40; // 40ms per frame
    private Stoppable renderCallback;
    
    private GLRenderer gameRenderer;
    
    /**
     * Time of the latest down event. It is handed to TouchTracker.press on the next down before
     * being refreshed.
     */
    private long lastTouchTime = System.currentTimeMillis();
    /**
     * Set when a pointer lifts during zoom, so that the next single-pointer move restarts the
     * press at the remaining pointer.
     */
    private boolean dragged;
    /**
     * Latest press position; y is already multiplied by ScreenConfig.yScale.
     */
    private float touchX;
    private float touchY;
    
    private TouchTracker touchState = new TouchTracker();
    private static final int MODE_NONE = 0;
    private static final int MODE_PAN = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * One of MODE_NONE, MODE_PAN or MODE_ZOOM; it chooses how ACTION_MOVE is read.
     */
    private int touchMode = MODE_NONE;
    /**
     * Midpoint of the first two pointers in raw, unscaled coordinates. It is refreshed only when a
     * pinch starts with the fingers more than 10 apart.
     */
    private PointF midPoint = new PointF();
    
    /**
     * Pointer distance when the pinch began; it is the divisor for the zoom scale.
     */
    float pinchStartDistance = 1;

    /**
     * Follows the surface lifecycle callbacks and is exposed through isSurfaceCreated.
     */
    private boolean surfaceCreated;
    
    /**
     * When true, destroy leaves the renderer's view state unpaused, and a render timeout without a
     * callback logs an error.
     */
    private boolean lockViewDefault = false;
    
    /**
     * Values handed to TouchTracker.exceedsTouchSlop in pan mode.
     */
    private float scaleX, scaleY;
    
    public GameView(Context context) {
        this(context, null);
    }
    
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GameView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored; construction goes through the two-argument form.
        this(context, attrs);
    }

    public void setRenderCallback(Stoppable renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setLockView(boolean lockView) {
        this.lockViewDefault = lockView;
    }
    
    @Override
    public void onPause() {
        stopRun();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Speed is reset to 1 on every resume, so frameInterval returns to loopTime.
        setLoopSpeed(1);
        if (!running) {
            startRun();
        }
    }

    /**
     * Does nothing unless the render mode is when-dirty. It zeroes the frame counters, reuses or
     * creates the RenderLoop, replaces any previous executor with a new single-thread one, asks
     * for a first frame and submits the loop. Any failure is logged, not thrown.
     */
    public void startRun() {
        if (!loopEnabled) {
            return;
        }
        try {
            if (AppConfig.debug) {
                Logger2.debug(logTag, "***** startRun... ");
            }

            pendingFrames = 0;
            fpsCounter = 0;
            
            if (loopTask == null) {
                this.loopTask = new RenderLoop(this);
            }
            setRunningFlag(true);
            // running is false while an existing executor is shut down, and it is set back to true
            // before the new executor is made.
            if (executor != null) {
                setRunningFlag(false);
                executor.shutdownNow();
            }
            setRunningFlag(true);
            executor = Executors.newSingleThreadExecutor();
            // The first frame is requested before the loop is submitted.
            requestFrame();
            AsyncTask2.executeSafely(executor, loopTask);
        } catch (Throwable e) {
            Logger2.error(logTag, "startRun", e);
        }
    }

    private void setRunningFlag(boolean flag) {
        this.running = flag;
    }
    
    public void setLoopTime(long time) {
        // Negative times are ignored; zero is accepted.
        if (time >= 0) {
            if (AppConfig.debug) {
                Logger2.debug(logTag, "***** setLoopTime: " + time);
            }

            this.loopTime = time;
            updateFrameInterval();
        }
    }

    public void setLoopSpeed(int factor) {
        if (factor > 0) {
            this.loopSpeed = factor;
            updateFrameInterval();
        }
    }

    private void updateFrameInterval() {
        frameInterval = loopTime * loopSpeed;
    }
    
    /**
     * Clears the counters and the loop task, so the next startRun builds a new RenderLoop, then
     * shuts down and forgets the executor.
     */
    public void stopRun() {
        if (AppConfig.debug) {
            Logger2.debug(logTag, "***** stopRun... ");
        }
        setRunningFlag(false);
        pendingFrames = 0;
        fpsCounter = 0;
        loopTask = null;
        this.running = false;
        
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
    
    /*
     * The own render loop is only enabled in when-dirty mode.
     */
    @Override
    public void setRenderMode(int renderMode) {
        super.setRenderMode(renderMode);
        // Any other mode, such as continuous, turns startRun into a no-op.
        this.loopEnabled = (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // Only a GLRenderer receives touch dispatch and frame requests; other renderers leave
        // gameRenderer unchanged.
        if (renderer instanceof GLRenderer) {
            gameRenderer = (GLRenderer)renderer;
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        if (AppConfig.debug) {
            Logger2.debug(logTag, "surfaceChanged - mSurfaceViewCreated: " + surfaceCreated);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        surfaceCreated = true;
        if (AppConfig.debug) {
            Logger2.debug(logTag, "surfaceCreated - mSurfaceViewCreated: " + surfaceCreated);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        surfaceCreated = false;
        if (AppConfig.debug) {
            Logger2.debug(logTag, "surfaceDestroyed - mSurfaceViewCreated: " + surfaceCreated);
        }
    }

    /**
     * Feeds each event into touchState, choosing pan on the first finger and zoom when another
     * finger lands, and dispatches the tracker to gameRenderer when one is set. Exceptions are
     * logged with the action name. true is returned for every event, so the view keeps receiving
     * the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {
        final MotionEvent event = rawEvent;
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever pointer caused them.
        final int action = event.getAction() &  MotionEvent.ACTION_MASK;
        try {
            switch (action) {
            case MotionEvent.ACTION_DOWN: // first finger touches screen
            case MotionEvent.ACTION_POINTER_DOWN: // more than one finger touch screen
                dragged = false;
                
                touchState.setPointerCount(event.getPointerCount());
                
                // record down positions
                touchState.recordDownPoints(event, 0);
                touchState.setDragging(true);
                touchState.setPressed(false);
                touchState.setStopped(false);
                touchState.setConsumed(false);
                touchState.setDownPoint(touchX, touchY);
                
                touchX = event.getX();
                touchY = event.getY();
                // Only y is scaled by ScreenConfig.yScale; x stays in view pixels.
                touchY *= ScreenConfig.yScale;
                
                // reset the start point
                touchState.press(touchX, touchY, lastTouchTime);
                touchState.updateCurrentPoint(touchX, touchY);
                
                // This is refreshed after press, so press received the time of the previous down.
                lastTouchTime = System.currentTimeMillis();

                if (action == MotionEvent.ACTION_DOWN) {
                    touchMode = MODE_PAN;
                    touchState.setValid(false);
                } else {
                    touchMode = MODE_ZOOM;
                    // The pinch start is captured once per gesture. ACTION_DOWN clears valid, the
                    // first extra finger sets it, and later fingers keep the original start
                    // distance.
                    if (!touchState.isValid()) {
                        touchState.setValid(true);
                        touchState.setScale(1);
                        pinchStartDistance = pinchDistance(event);
                        // The midpoint is taken only when the fingers are more than 10 apart.
                        if (pinchStartDistance > 10f) {
                            computeMidPoint(midPoint, event);
                        }
                    }
                }
                
                if (gameRenderer != null) {
                    touchState.setEvent(event);
                    gameRenderer.dispatchTouch(touchState);
                }
                break;
                
            case MotionEvent.ACTION_POINTER_UP: // more than one finger leave screen
            case MotionEvent.ACTION_UP: // just one finger and leave screen
                // In zoom, lifting a finger keeps zoom mode and sets dragged, so the next
                // single-pointer move re-anchors the press. In pan, the gesture ends.
                if (touchMode == MODE_ZOOM) {
                    touchState.updateCurrentPoint(touchX, touchY);
                    touchState.setPointerCount(event.getPointerCount());
                    dragged = true;
                } else {
                    touchMode = MODE_NONE;
                }

                touchState.setStopped(true);
                touchState.setDragging(false);
                touchState.setPressed(false);
                
                // Velocity and up points use the scaled y, like the other handlers.
                float upY = event.getY() * ScreenConfig.yScale;
                touchState.updateVelocity(event.getX(), upY);
                touchState.recordUpPoints(event, 0);
                
                if (gameRenderer != null) {
                    gameRenderer.dispatchTouch(touchState);
                }
                
                break;
                
            case MotionEvent.ACTION_MOVE:
                touchState.setPressed(true);
                touchState.setDragging(false);
                
                touchState.recordMovePoints(event, 0);
                
                float moveY = event.getY() * ScreenConfig.yScale;
                if (touchMode == MODE_PAN) {
                    // a move of less than one pixel does not count as pressed
                    float currentX = touchState.getCurrentPoint().x;
                    float currentY = touchState.getCurrentPoint().y;
                    // A move of under 1 on both axes clears pressed. For example, a current point
                    // of (100,200) and an event at (100.4,200.6) still count as not pressed.
                    if (Math.abs(currentX - event.getX()) < 1 && Math.abs(currentY - moveY) < 1) {
                        touchState.move(event.getX(), moveY);
                        touchState.setPressed(false);
                    } else {
                        touchState.move(event.getX(), moveY);
                    }

                    // While still down, leaving the slop resets the tracker and marks it consumed;
                    // inside the slop, only the current time is refreshed. Once no longer down,
                    // crossing the slop marks the tracker consumed.
                    if (touchState.isDown()) {
                        if (touchState.exceedsTouchSlop(scaleX, scaleY)) {
                            touchState.reset();
                            touchState.setConsumed(true);
                        } else {
                            touchState.setCurrentTime(System.currentTimeMillis());
                        }
                    } else if (!touchState.isConsumed()) {
                        if (touchState.exceedsTouchSlop(scaleX, scaleY)) {
                            touchState.setConsumed(true);
                        }
                    }
                } else if (touchMode == MODE_ZOOM) {
                    touchState.setPointerCount(event.getPointerCount());
                    
                    // With one pointer left after a pinch, the move acts like a pan, re-anchored
                    // at the first move after a finger lifted.
                    if (event.getPointerCount() == 1) {
                        if (dragged) {
                            dragged = false;
                            // reset the start point
                            touchX = event.getX();
                            touchY = moveY;
                            touchState.press(touchX, touchY, lastTouchTime);
                            touchState.updateCurrentPoint(touchX, touchY);
                            
                            lastTouchTime = System.currentTimeMillis();
                        }
                        touchState.move(event.getX(), moveY);
                    } else {
                        float currentDist = pinchDistance(event);
                        // Scale is relative to the start distance: a start of 200 and a current
                        // 300 give 1.5. Current distances of 10 or less leave the last scale in
                        // place.
                        if (currentDist > 10f) {
                            // scale relative to the pinch start distance
                            float scale = (currentDist / pinchStartDistance);
                            touchState.setScale(scale);
                        }
                    }
                }

                if (gameRenderer != null) {
                    gameRenderer.dispatchTouch(touchState);
                }

                break;
                
            // Other actions, such as cancel, only re-run the pan slop check and dispatch.
            default:
                if (touchMode == MODE_PAN) {
                    if (touchState.isDown()) {
                        if (touchState.exceedsTouchSlop(scaleX, scaleY)) {
                            touchState.reset();
                            touchState.setConsumed(true);
                        } else {
                            touchState.setCurrentTime(System.currentTimeMillis());
                        }
                    }
                    if (gameRenderer != null) {
                        gameRenderer.dispatchTouch(touchState);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.warn(logTag, "onTouchEvent " + RandomUtil.actionName(action), ex);
        }

        return true;
    }

    /**
     * computes the distance between the first two pointers
     * 
     * @param event
     */
    private float pinchDistance(MotionEvent event) {
        // compute the euclidian distance between the two pointers
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating a new
     * one.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    
    /**
     * Stops the loop. When the renderer has a view state, it pauses that state unless lock view is
     * set, detaches it and drops gameRenderer, so later touches and frame requests are skipped.
     * Errors are logged, not thrown.
     */
    public void destroy() {
        try {
            stopRun();
            if (AppConfig.debug) {
                Logger2.debug(logTag, "GameView.onDestroy ... ");
            }
            
            if (gameRenderer.getViewState() != null) {
                if (!lockViewDefault) {
                    gameRenderer.getViewState().onPause();
                }
                gameRenderer.setViewState(null);
                gameRenderer = null;
            }
            
            if (executor != null) {
                setRunningFlag(false);
                executor.shutdownNow();
                executor = null;
            }
        } catch (Throwable e) {
            Logger2.warn(logTag, "onDestroy", e);
        }
    }
    
    @Override
    public void onFrameEnd() {
        pendingFrames--;
        if (fpsCounter < 10) {
            fpsCounter++;
        }
    }

    @Override
    public void onRenderTimeout() {
        if (AppConfig.debug) {
            Logger2.debug(logTag, "******** surface callWhite...");
        }
        // With a callback, both the callback and the loop stop; without one, an error is logged
        // only in lock-view mode.
        if (renderCallback != null) {
            renderCallback.stop();
            stopRun();
        } else if (lockViewDefault) {
            Logger2.error(logTag, "callWhite: mRenderCallback is null");
        }
    }

    /**
     * asks the renderer for the next frame
     */
	public void requestFrame() {
		// Without a GLRenderer no render is requested, so startRun's first frame is skipped as
		// well.
		if (gameRenderer != null) {
			requestRender();
		}
	}
	
	public void setScale(float x, float y) {
	    // Stored for the touch-slop checks in onTouchEvent.
	    scaleX = x;
	    scaleY = y;
	}

    // Static accessors of the view's loop state, for RenderLoop.
    public static String getLogTag() { return logTag; }
    public static boolean isRunning(GameView v) { return v.running; }
    public static void setRunning(GameView v, boolean running) { v.running = running; }
    public static boolean isEnableRun(GameView v) { return v.loopEnabled; }
    public static boolean isSurfaceCreated(GameView v) { return v.surfaceCreated; }
    public static boolean isLockView(GameView v) { return v.lockViewDefault; }
    public static int incrementPendingFrames(GameView v) { return ++v.pendingFrames; }
    public static int getPendingFrames(GameView v) { return v.pendingFrames; }
    public static void setPendingFrames(GameView v, int n) { v.pendingFrames = n; }
    public static int getFpsCounter(GameView v) { return v.fpsCounter; }
    public static void setFpsCounter(GameView v, int n) { v.fpsCounter = n; }
    public static Stoppable getRenderCallback(GameView v) { return v.renderCallback; }
    public static long getFrameInterval(GameView v) { return v.frameInterval; }
}
