/*
 * Base for sprites that the user taps or drags onto a target area. Touch handling sets the
 * pressed, released and missed flags that isFinished reads. moveMode limits dragging to one
 * direction on one axis, and the target area is the rectangle of spriteWidth by spriteHeight at
 * startX, startY. commit applies the position and restarts the state and default animation, and
 * dispose releases the sprite.
 */
package unnamed;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public class TouchableSprite extends BaseSprite {
    protected boolean enabled = true;
    /**
     * 1 limits y to values at or below the origin, 2 at or above it, 3 limits x to values at or
     * below the origin, 4 at or above it; any other value leaves both axes free.
     */
    protected byte moveMode;
    protected int[] frames;
    protected Lifecycle2 animator;
    protected Sprite2 sprite;
    protected float startX, startY;
    protected boolean missed, released, isDraggable, isSticky;
    /**
     * failState is set to 5 when a drag ends outside the target area.
     */
    protected int defaultFrame, idleFrame, pressFrame, failState;
    protected boolean pressed;
    protected float dragOffsetX, dragOffsetY;
    protected float spriteWidth, spriteHeight;
    protected long lastTouchTime = 0;
    protected int tapCount, holdTicks;

    /**
     * aboveScreen becomes isSticky, which shifts touch y by the status bar height in isHit; imgTop
     * becomes isDraggable, which changes what isFinished waits for.
     */
    public TouchableSprite(float scale, boolean aboveScreen, boolean imgTop) {
        // Sprites as touch objects, objects that can be dragged
        super();
        this.scale = scale;
        this.isSticky = aboveScreen;
        this.isDraggable = imgTop;
    }

    // Initialize data
    public void reset() {
        released = false;
        missed = false;
        pressed = false;
        holdTicks = 0;
        tapCount = 0;
        failState = 0;
        lastTouchTime = 0;
    }

    public void commit() {
        if (sprite != null) {
            sprite.setPosition(this.positionX, this.positionY);
            this.reset();
            this.playDefault();
        }
    }

    public boolean isHit(float x, float y) {
        boolean isLeftBeyond, isRightBeyond, isAboveTop, isBelowBottom = false;
        if (sprite != null) {
            // Sticky sprites test y after subtracting the status bar height.
            float y1 = isSticky ? (y - GlobalParams.statusBarHeight) : y;
            int widthScale = (int) (16 * scale);
            isLeftBeyond = x < this.getLeft() - widthScale;
            isRightBeyond = x > this.getLeft() + this.getScaledWidth() + widthScale;
            isAboveTop = y1 < this.getTop() - widthScale;
            isBelowBottom = y1 > this.getTop() + this.getScaledHeight() + widthScale;
            return !(isLeftBeyond || isRightBeyond || isAboveTop || isBelowBottom);
        } else {
            // With no sprite this is still false, so nothing is hit.
            return isBelowBottom;
        }
    }

    public void draw(GL10 gl, GlCanvas canvas) {

    }

    public boolean onTouch(TouchTracker touch) {
        return false;
    }

    public void playDefault() {
        if (sprite != null) {
            // When frames is set, a random entry is used as the default action instead of
            // defaultFrame.
            sprite.setAction(frames != null ? frames[RandomUtil.nextInt(frames.length)] : defaultFrame);
        }
    }

    public void playIdle() {
        if (sprite != null) {
            sprite.setAction(this.idleFrame);
        }
    }

    public void playPressed() {
        if (sprite != null) {
            // A negative pressFrame means there is no press animation, so idle is shown instead.
            if (this.pressFrame < 0) {
                sprite.setAction(this.idleFrame);
            } else {
                sprite.setAction(this.pressFrame);
            }
        }
    }

    public void onRelease(boolean animated) {
        this.lastTouchTime = System.currentTimeMillis();
        if (animator != null && animated)
            animator.prepare();
        playIdle();
        this.holdTicks = 0;
    }

    public void cancel() {
        this.pressed = false;
        this.holdTicks = 0;
        this.playDefault(); // Restore default
    }

    /**
     * Marks a completed tap: released turns true, which ends a non-draggable sprite in isFinished,
     * and any running animator is finished first.
     */
    public void onPressed() {
        this.lastTouchTime = System.currentTimeMillis();
        if (animator != null) {
            animator.finish();
        }
        this.released = true;
        this.pressed = false;
        this.playPressed();
    }

    // Move
    public void moveBy(float x, float y) {
        this.positionX += x;
        this.positionY += y;
        // The target origin moves with the sprite, so containsPoint keeps testing the same
        // relative area.
        this.startX += x;
        this.startY += y;
        if (sprite != null) {
            sprite.setPosition(this.positionX, this.positionY);
        }
    }

    public float getLeft() {
        return sprite != null ? sprite.getX() - this.offsetX : 0;
    }

    public float getTop() {
        return sprite != null ? sprite.getY() - this.offsetY : 0;
    }

    public float getScaledWidth() {
        float w = sprite != null ? sprite.getWidth() : 0;
        return sprite != null ? GlobalParams.isEnabled ? w * this.scale : w : 0;
    }

    public float getScaledHeight() {
        float h = sprite != null ? sprite.getHeight() : 0;
        return sprite != null ? GlobalParams.isEnabled ? h * this.scale : h : 0;
    }

    public boolean containsPoint(float x, float y) {
        RectF rect = new RectF(this.startX, this.startY, this.startX + this.spriteWidth, this.startY + this.spriteHeight);
        return rect.contains(x, y);
    }

    public boolean slideAlongAxis(boolean ignoreOffset, float newX, float newY, float curX, float curY, float originStartX, float originStartY, float maxX, float maxY) {
        // In each mode branch, ignoreOffset only blocks deltas in the forbidden direction;
        // otherwise the delta is cut so the coordinate stops at the origin, e.g. mode 1 with curY
        // 500, origin 500 and newY 30 gives newY 0.
        if (this.moveMode == 1) {
            if (ignoreOffset) {
                if (newY > 0)
                    newY = 0;
            } else if (curY + newY >= originStartY) {
                newY = originStartY - curY;
            }
            curY += newY;
        } else if (this.moveMode == 2) {
            if (ignoreOffset) {
                if (newY < 0)
                    newY = 0;
            } else if (curY + newY <= originStartY) {
                newY = originStartY - curY;
            }
            curY += newY;
        } else if (this.moveMode == 3) {
            if (ignoreOffset) {
                if (newX > 0)
                    newX = 0;
            } else if (curX + newX >= originStartX) {
                newX = originStartX - curX;
            }
            curX += newX;
        } else if (this.moveMode == 4) {
            if (ignoreOffset) {
                if (newX < 0)
                    newX = 0;
            } else if (curX + newX <= originStartX) {
                newX = originStartX - curX;
            }
            curX += newX;
        } else {
            curX += newX;
            curY += newY;
        }
        // Landing inside the target area snaps the position through clampPosition against maxX,
        // maxY and reports true; elsewhere the raw position is applied.
        if (this.containsPoint(curX, curY)) {
            this.clampPosition(curX, curY, maxX, maxY);
            return true;
        } else {
            this.setPosition(curX, curY);
            return false;
        }
    }

    public void onTouchUp(float x, float y, float originStartX, float originStartY) {
        // Touch(drag) the conditions to be met at the end
        // Determine where the sprite was left at the end
        if (!this.containsPoint(x, y)) {
            this.missed = true;
            this.failState = 5;
            this.onMiss();
        } else {
            this.onHit();
        }
        this.pressed = false;
    }

    public void onMiss() {
        this.playPressed();
    }

    public void onHit() {
        // Clamps the current position against the target origin, then counts the drag as a press.
        this.clampPosition(this.sprite.getX(), this.sprite.getY(), this.startX, this.startY);
        this.onPressed();
    }

    public void setPosition(float x, float y) {
        this.sprite.setPosition(x, y);
    }

    public void clampPosition(float x, float y, float clampX, float clampY) {
        // Each mode bounds one coordinate on one side: mode 1 raises y to at least clampY, 2
        // lowers it to at most clampY, and 3 and 4 do the same for x.
        if (moveMode == 1) {
            y = y < clampY ? clampY : y;
        } else if (moveMode == 2) {
            y = y > clampY ? clampY : y;
        } else if (moveMode == 3) {
            x = x < clampX ? clampX : x;
        } else if (moveMode == 4) {
            x = x > clampX ? clampX : x;
        }
        this.setPosition(x, y);
    }

    public boolean handleTouch(TouchTracker touch, boolean b2) {
        // By Java precedence b2 gates only the pressed-touch test; a drag that started inside the
        // padded bounds is accepted on its own.
        if ((touch.isDragging() && this.isHit(touch.getStartPoint().x, touch.getStartPoint().y))
                || (touch.isPressed() && this.isHit(touch.getCurrentPoint().x, touch.getCurrentPoint().y)) && b2) {
            this.onRelease(true);
            return true;
        }
        return false;
    }

    public boolean isFinished() {
        // Draggable sprites finish once pressed is set; others finish on a miss or after onPressed
        // sets released.
        return !this.enabled || (this.isDraggable && this.pressed) || (!this.isDraggable && (this.missed || this.released));
    }

    public void dispose() {
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }
        this.animator = null;
    }

}
