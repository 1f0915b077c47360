/*
 * Holds one touch gesture's state for a ViewState. press starts it at a point and time, move and
 * updateCurrentPoint track the latest and previous points, and deltaX and deltaY measure travel
 * from the start. From that travel and the timestamps it answers long-press and slop checks and
 * estimates a velocity. Separate vectors record each pointer's coordinates for down, move and up
 * events, and copyTo passes the state to another tracker.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Vector;

public class TouchTracker {

    private long elapsedMillis = 0L;
    private long lastTimeMillis = 0L;
    private boolean dragging;
    private boolean stopped;
    private boolean valid;
    private boolean pressed;
    private boolean consumed;
    private long startTimeMillis = 0L;
    private long eventTimeMillis = 0L;
    private long currentTime = 0L;
    private long downTime = 0L;
    private long holdMillis = 0L;
    /** 触摸点 */
    private PointF downPoint, startPoint, currentPoint;
    private PointF previousPoint = new PointF(0.0f, 0.0f);
    private PointF velocity = new PointF(0.0f, 0.0f);
    private boolean enabled = true;
    /** 最近一次移动的位移 */
    float dx, dy;
    /**
     * Velocity estimates from updateVelocity, in travel times 130 per millisecond since press.
     */
    private int velocityX, velocityY;
    private float scale;
    private int pointerCount;
    private Vector<Point> downPoints, movePoints, upPoints;
    private MotionEvent motionEvent;
    
    public void setEvent(MotionEvent event) {
        motionEvent = event;
    }
    
    public int getPointerCount() {
        return pointerCount;
    }
    
    /**
     * A count below 1 leaves the vectors null, so any later record call would throw; each call
     * discards earlier points.
     */
    public void setPointerCount(int count) {
        pointerCount = count;
        downPoints = null;
        movePoints = null;
        upPoints = null;
        if (count >= 1) {
        	downPoints = new Vector<Point>();
        	movePoints = new Vector<Point>();
        	upPoints = new Vector<Point>();
        }
    }
    
    /**
     * Coordinates are truncated to int and sessionYDelta is added to Y. The byte loop index
     * assumes fewer than 128 pointers.
     */
    public void recordMovePoints(MotionEvent event, int sessionYDelta) {
        movePoints.clear();
        pointerCount = event.getPointerCount();
        byte i = 0;
        while (i < pointerCount) {
            movePoints.add(new Point((int)event.getX(i), (int)event.getY(i) + sessionYDelta));
            i = (byte) (i + 1);
        }
    }
    
    public void recordUpPoints(MotionEvent event, int sessionYDelta) {
        upPoints.clear();
        pointerCount = event.getPointerCount();
        byte i = 0;
        while (i < pointerCount) {
        	upPoints.add(new Point((int)event.getX(i), (int)event.getY(i) + sessionYDelta));
            i = (byte) (i + 1);
        }
    }
    
    public void recordDownPoints(MotionEvent event, int sessionYDelta) {
        downPoints.clear();
        pointerCount = event.getPointerCount();
        byte i = 0;
        while (i < pointerCount) {
        	downPoints.add(new Point((int)event.getX(i), (int)event.getY(i) + sessionYDelta));
            i = (byte) (i + 1);
        }
    }
    
    public boolean isConsumed() {
        return consumed;
    }
    
    public void setConsumed(boolean isConsumed) {
        consumed = isConsumed;
    }
    
    /**
     * Example: threshold 500 with downTime 1000 and currentTime 1600 gives 600 ms, which is long
     * enough. If not dragging, deltaX 10 with hDef 1 stays within 12, so the result is true; a
     * deltaX of 13 makes it false. While dragging only time counts. A stopped tracker, or downTime
     * 0 after reset, gives false.
     */
    public boolean isLongPress(long longPressMilliSecond, float hDef, float vDef) {
        boolean longpress = false;
        
        if (!stopped) {
            if (downTime > 0L && currentTime - downTime >= longPressMilliSecond) {
                longpress = true;
            }
            if (isDragging()) {
                // while dragging only the hold time counts
            } else if (longpress && !exceedsTouchSlop(hDef, vDef)) {
                longpress = true;
            } else {
                longpress = false;
            }
        }
        return longpress;
    }
    
    /**
     * Returns true if not dragging and the motion relative to the start point exceeds
     * 12 * h in the X direction or 15 * v in the Y direction.
     */
    public boolean exceedsTouchSlop(float h, float v) {
        boolean exceed = false;
        
        // The comparison is strict, so a move of exactly 12 * h still counts as inside the slop.
        if (!isDragging() && ((Math.abs(this.deltaX()) > 12.0F * h) || (Math.abs(this.deltaY()) > 15.0F * v))) {
            exceed = true;
        }
        return exceed;
    }
    
    public void setCurrentTime(long current) {
        currentTime = current;
    }
    
    public boolean isDown() {
        return downTime > 0L;
    }
    
    /**
     * Clearing downTime makes isDown and isLongPress false until the next press; points and flags
     * are kept.
     */
    public void reset() {
        downTime = 0L;
        currentTime = 0L;
    }
    
    public void setDragging(boolean draging) {
        dragging = draging;
    }
    
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
    
    public boolean isValid() {
        return valid;
    }
    
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public void setStopped(boolean stoped) {
        stopped = stoped;
    }
    
    public boolean isDragging() {
        return dragging;
    }
    
    public boolean isPressed() {
        return pressed;
    }
    
    public boolean isStopped() {
        return stopped;
    }
    
    public PointF getDownPoint() {
        return downPoint;
    }

    public void setDownPoint(float x, float y) {
        if (downPoint == null) {
            downPoint = new PointF(x, y);
        }else{
        	downPoint.set(x, y);
        }
    }
    
    private void setHoldMillis(long holding) {
        holdMillis = holding;
    }
    
    /**
     * On the first call, current and previous are set to the same point, so the first step reads
     * as no motion.
     */
    public void updateCurrentPoint(float touchx, float touchy) {
        if (currentPoint == null) {
            currentPoint = new PointF(touchx, touchy);
            previousPoint.set(touchx, touchy);
        } else {
            previousPoint.set(currentPoint.x, currentPoint.y);
            currentPoint.set(touchx, touchy);
        }
    }
    
    public void press(float x, float y, long currentEventTimeMillis) {
        if (startPoint == null) {
            startPoint = new PointF(x, y);
        } else {
            startPoint.set(x, y);
        }
        
        // All these times come from the wall clock. holdMillis is their difference from the event
        // time passed in, so it is meaningful only if that time uses the same clock.
        downTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        startTimeMillis = System.currentTimeMillis();
        eventTimeMillis = currentEventTimeMillis;
        setHoldMillis(startTimeMillis - eventTimeMillis);
        lastTimeMillis = System.currentTimeMillis();
        dx = 0.0f;
        dy = 0.0f;
        // A new PointF is created here, so a tracker that shared the old one through copyTo keeps
        // the old point.
        currentPoint = new PointF(x, y);
        previousPoint.set(currentPoint.x, currentPoint.y);
        pressed = true;
    }
    
    /**
     * Requires an earlier press or updateCurrentPoint so currentPoint exists. dx and dy are the
     * step from the previous point, not from the start.
     */
    public void move(float x, float y) {
        dx = x - currentPoint.x;
        dy = y - currentPoint.y;
        previousPoint.set(currentPoint.x, currentPoint.y);
        
        currentPoint.set(x, y);
        if (lastTimeMillis > 0L) {
            elapsedMillis = System.currentTimeMillis() - lastTimeMillis;
            lastTimeMillis = System.currentTimeMillis();
        }
    }
    
    public PointF getVelocity() {
        return velocity;
    }
    
    public void updateVelocity(float mvX, float mvY) {
        velocity.set(mvX, mvY);
        // Example: deltaX 260 after 100 ms gives 260 * 130 / 100 = 338. The cast applies to deltaX
        // before the integer arithmetic, and a period of 0 ms gives zero.
        int touchPeroid = (int) (System.currentTimeMillis() - startTimeMillis);
        if (touchPeroid > 0) {
            velocityX = (int) deltaX() * 130 / touchPeroid;
            velocityY = (int) deltaY() * 130 / touchPeroid;
        } else {
            velocityY = 0;
            velocityX = 0;
        }
    }
    
    public void setVelocity(PointF pf) {
        velocity = pf;
    }
    
    public PointF getStartPoint() {
        return startPoint;
    }
    
    public void setStartPoint(PointF val) {
        startPoint = val;
    }
    
    public PointF getCurrentPoint() {
        return currentPoint;
    }
    
    public void setCurrentPoint(PointF val) {
        currentPoint = val;
    }
    
    public float getDx() {
        return dx;
    }
    
    public void setDx(float dx2) {
        dx = dx2;
    }
    
    public void setDy(float dy2) {
        dy = dy2;
    }
    
    public float deltaX() {
        float dx = 0.0f;
        if (currentPoint != null && startPoint != null) {
            dx = currentPoint.x - startPoint.x;
        }
        return dx;
    }
    
    public float deltaY() {
        float dy = 0.0f;
        if (currentPoint != null && startPoint != null) {
            dy = currentPoint.y - startPoint.y;
        }
        return dy;
    }
    
    public float getDy() {
        return dy;
    }

    /**
     * The copy is shallow, so points and vectors are shared and set calls on one tracker change
     * the other. enabled, scale, pointerCount, lastTimeMillis and the event are not copied.
     */
    public void copyTo(TouchTracker touchTracker) {
        if (touchTracker == null) {
            return;
        }
        touchTracker.dragging = this.dragging;
        touchTracker.stopped = this.stopped;
        touchTracker.pressed = this.pressed;
        touchTracker.valid = this.valid;

        touchTracker.dx = this.dx;
        touchTracker.dy = this.dy;

        touchTracker.elapsedMillis = this.elapsedMillis;
        touchTracker.startTimeMillis = this.startTimeMillis;
        touchTracker.eventTimeMillis = this.eventTimeMillis;
        touchTracker.currentTime = this.currentTime;
        touchTracker.downTime = this.downTime;
        touchTracker.holdMillis = this.holdMillis;

        touchTracker.downPoint = this.downPoint;
        touchTracker.startPoint = this.startPoint;
        touchTracker.currentPoint = this.currentPoint;
        touchTracker.previousPoint = this.previousPoint;
        touchTracker.velocity = this.velocity;

        touchTracker.downPoints = this.downPoints;
        touchTracker.movePoints = this.movePoints;
        touchTracker.upPoints = this.upPoints;

        touchTracker.velocityX = this.velocityX;
        touchTracker.velocityY = this.velocityY;
        touchTracker.consumed = this.consumed;
    }
}
