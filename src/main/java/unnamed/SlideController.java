/*
 * Turns touch input into a horizontal scroll offset with rubber-band overscroll. handleTouch
 * starts a press only when the drag begins inside bounds, and it moves the offset while the finger
 * is down. On release it sets up an animation, and settle advances that animation one step per
 * call. The rest range of offset is from -offsetLimit up to 0, and applyOffset damps movement
 * beyond it. When bounce is disabled, only the pressed flag is tracked and the offset is never
 * moved. The listener gets press, drag, touch, settle and overscroll callbacks.
 */
package unnamed;

import android.graphics.RectF;

public class SlideController {

    SlideListener listener;
    /**
     * Offset may rest anywhere from -offsetLimit to 0; anything above 0 is overscroll at the top,
     * and anything below -offsetLimit is overscroll at the bottom.
     */
    protected float offsetLimit;
    protected boolean bounceEnabled;
    private boolean pressed = false;
    private float dragThreshold = 0f;
    private RectF bounds;

    /**
     * Anchor that trails the finger during a drag; each move closes a quarter of the gap between
     * it and the finger.
     */
    private float pressX;
    private float moveX;
    /**
     * Each settle step moves by 1/animDivisor of the remaining distance: 4 when snapping back from
     * overscroll, 6 for a fling.
     */
    private int animDivisor = 0;
    private float animFrom;
    private float animTo;
    private float delta;
    private float offset;
    private boolean animating;
    private boolean dragged;

    /**
     * Read once when the object is built; one twentieth of it is the overscroll step that sets
     * damping and retarget thresholds.
     */
    private float bounceUnit = GlobalParams.shortSide;

    public SlideController() {
        // A move counts as a drag only after the finger is more than this far from pressX.
        dragThreshold = GlobalParams.widthScale * 5.0f;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setBounce(float offsetLimit, boolean bounceEnabled) {
        this.offsetLimit = offsetLimit;
        this.bounceEnabled = bounceEnabled;

        if (!bounceEnabled) {
            offset = 0f;
        } else {
            // Shrinking the limit can leave the offset past the new bottom, so it is clamped and a
            // zero-length animation is queued. The next settle call then ends it and fires
            // onSettle once.
            if (offset < -this.offsetLimit) {
                offset = -this.offsetLimit;

                animDivisor = 4;
                animFrom = offset;
                animTo = -this.offsetLimit;
                animating = true;
            }
        }

    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    public boolean handleTouch(TouchTracker touchTracker) {
        if (bounds == null)
            return false;
        boolean handled = false, exec = false;
        if (bounceEnabled) {
            if (touchTracker.isDragging()) {
                final float sx = touchTracker.getStartPoint().x;
                final float sy = touchTracker.getStartPoint().y;
                // Start point must lie strictly inside bounds; a point on an edge does not start a
                // press.
                if (sy > bounds.top && sy < bounds.bottom && sx > bounds.left && sx < bounds.right) {
                    handled = true;

                    if (listener != null)
                        listener.onPress();

                    pressX = sx;
                    moveX = pressX;
                    dragged = false;
                    animating = false;
                    pressed = true;
                }
            } else if (touchTracker.isStopped()) {
                handled = pressed;
                if (dragged) {
                    // Flings toward four times the last finger step; for example, pressX 200 and
                    // moveX 230 give animTo 320. This is replaced by a snap-back target when the
                    // offset is already overscrolled.
                    animFrom = pressX;

                    delta = moveX - pressX;
                    animTo = pressX + delta * 4;
                    if (offset > 0f) {
                        animDivisor = 4;
                        animFrom = offset;
                        animTo = 0f;
                    } else if (offset < -offsetLimit) {
                        animDivisor = 4;
                        animFrom = offset;
                        animTo = -offsetLimit;
                    } else {
                        animDivisor = 6;
                    }
                    animating = true;

                    dragged = false;
                }

                pressed = false;
            }

            if (touchTracker.isPressed() && pressed) {
                handled = exec = true;
                moveX = touchTracker.getCurrentPoint().x;
                // Example: pressX 100 with the finger at 140 gives delta 10, so pressX becomes 110
                // and the offset grows by 10 before damping.
                delta = (moveX - pressX) / 4.0f;
                if (Math.abs(moveX - pressX) > dragThreshold) {
                    dragged = true;
                    pressX += delta;

                    applyOffset(delta);

                    if (listener != null) {
                        listener.onDrag();
                    }
                }
            }
        } else {
            if (touchTracker.isDragging()) {
                final float sx = touchTracker.getStartPoint().x;
                final float sy = touchTracker.getStartPoint().y;
                if (sy > bounds.top && sy < bounds.bottom && sx > bounds.left && sx < bounds.right) {
                    handled = true;
                    pressed = true;
                }
            } else if (touchTracker.isStopped()) {
                handled = pressed;
                pressed = false;
            }
        }

        boolean eventDropped = false;
        if (listener != null) {
            // Called on every touch, even ones not inside bounds; a true return marks the event
            // handled.
            eventDropped = listener.onTouch(touchTracker, dragged);
            if (eventDropped || exec)
                handled = true;
        }
        return handled;
    }

    public void settle() {
        // Without an active animation this is a no-op; when bounce is disabled the animation is
        // never advanced.
        if (!animating) {
            return;
        }

        if (bounceEnabled) {
            delta = (animTo - animFrom) / animDivisor;
            // Easing phase: steps shrink geometrically until the remaining distance is at most 1.
            if (Math.abs(animTo - animFrom) > 1f) {
                animFrom += delta;
                applyOffset(delta);

                if (offset > 0f) {
                    animDivisor = 4;
                    // Once the overshoot passes a twentieth of bounceUnit, the fling is abandoned
                    // and an extra step toward the edge is taken in the same frame.
                    if (offset > bounceUnit / 20) {
                        animFrom = offset;
                        animTo = 0f;
                        delta = (animTo - animFrom) / animDivisor;
                        animFrom += delta;
                        applyOffset(delta);
                    }
                } else if (offset < -offsetLimit) {
                    animDivisor = 4;
                    if (offset < -offsetLimit - bounceUnit / 20f) {
                        animFrom = offset;
                        animTo = -offsetLimit;
                        delta = (animTo - animFrom) / animDivisor;
                        animFrom += delta;
                        applyOffset(delta);
                    }
                } else {
                    animDivisor = 6;
                }
            } else {
                // Fling finished but still overscrolled by more than 2: keep easing back to the
                // nearest edge instead of stopping.
                if (offset > 2f) {
                    animFrom = offset;
                    animTo = 0f;
                    delta = (animTo - animFrom) / animDivisor;
                    animFrom += delta;
                    applyOffset(delta);
                } else if (offset < -offsetLimit - 2f) {
                    animFrom = offset;
                    animTo = -offsetLimit;
                    delta = (animTo - animFrom) / animDivisor;
                    animFrom += delta;
                    applyOffset(delta);
                } else {
                    // Close enough: jump the last fraction and stop the animation.
                    applyOffset(animTo - animFrom);
                    animFrom = animTo;
                    animating = false;
                }
            }

            if (listener != null) {
                listener.onSettle();
            }
        }
    }

    // past either edge the movement is damped the further it overshoots
    private void applyOffset(float delta) {
        // Example with bounceUnit 1000: the unit is 50, offset 120 gives divisor 3, so a delta of
        // 30 adds 10. The overscroll callbacks here are made without a null check, so a listener
        // must be set before the offset can pass either edge.
        if (offset > 0f) {
            if (delta > 0) {
                offset += delta / (Math.abs((int) (offset / (bounceUnit / 20f))) + 1);
                listener.onOverscrollTop();
            } else {
                // Moving back toward the rest range is applied undamped.
                offset += delta;
            }
        } else if (offset < -offsetLimit) {
            if (delta > 0) {
                offset += delta;
            } else {
                offset += delta / (Math.abs((int) ((offset + offsetLimit)
                        / (bounceUnit / 20f))) + 1);
                listener.onOverscrollBottom();
            }
        } else {
            offset += delta;
        }
    }

    /**
     * Horizontal scroll position for drawing; positive means pulled past the top edge.
     */
    public float getOffset() {
        return offset;
    }
}
