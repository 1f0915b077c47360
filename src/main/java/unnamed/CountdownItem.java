/*
 * Shows a sprite that counts down while charging: startCharge arms it on its frameId action, and a
 * touch then calls release, which switches to fullFrame and spreads chargeTime over that action's
 * frames. Each draw call advances one frame and lowers chargeTime by chargeStep. When an action
 * finishes, draw decrements remaining, and a finished charging action clears isReady, so the item
 * stops drawing until startCharge is called again.
 */
package unnamed;

import android.annotation.SuppressLint;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class CountdownItem extends SpriteBase {
    /**
     * Decremented once per finished action in draw; a forced draw still shows the item while this
     * is above zero.
     */
    public int remaining;
    public boolean isCharging;
    public float chargeTime;
    private float chargeStep;
    public int fullFrame;
    public boolean isReady;

    /**
     * The sprite is loaded and placed at once; immediateReady lets the item draw before any
     * startCharge call.
     */
    public CountdownItem(GL10 gl, float scale, boolean reverseY, Sprite2 sprite, float offsetX, float offsetY, float posX,
            float posY, int frameId, int completedFrameId, boolean immediateReady) {
        super(scale, reverseY, offsetX, offsetY, posX, posY, frameId);
        this.sprite = sprite;
        this.fullFrame = completedFrameId;
        if (this.sprite != null) {
            this.sprite.load(gl);
            this.sprite.setPosition(this.positionX, this.positionY);
        }
        this.isReady = immediateReady;
    }

    public void shiftPosition(float x, float y) {
        this.positionX += x;
        this.positionY += y;
        if (this.sprite != null) {
            this.sprite.setPosition(this.positionX, this.positionY);
        }
    }

    public void startCharge() {
        this.chargeTime = 0.7f;
        this.chargeStep = 0;
        this.isReady = true;
        this.isCharging = false;
        if (this.sprite != null) {
            this.sprite.setAction(this.frameId);
            this.sprite.setPosition(this.positionX, this.positionY);
        }
    }

    public void release() {
        this.isCharging = true;
        if (this.sprite != null) {
            this.sprite.setAction(this.fullFrame);
            this.sprite.setPosition(this.positionX, this.positionY);
            // Per-frame decrement: with chargeTime 0.7 and 7 frames, chargeStep is 0.1, so
            // chargeTime reaches zero near the last frame.
            this.chargeStep = this.chargeTime / this.sprite.getFrameCount();
        }
    }

    public float getSpriteLeft() {
        return this.sprite.getX() - this.offsetX;
    }

    public float getSpriteTop() {
        return this.sprite.getY() - this.offsetY;
    }

    public float getSpriteWidth() {
        return this.getWidth();
    }

    public float getSpriteHeight() {
        return this.getHeight();
    }

    private boolean hitTest(float x, float y) {
        if (this.sprite != null) {
            // Touch padding, truncated to whole pixels: scale 1.5 gives 24 on each side.
            int widthScale = (int) (16 * scale);

            return (
            // left X
            x >= this.getSpriteLeft() - widthScale &&
                    // right
                    x <= this.getSpriteLeft() + this.getSpriteWidth() + widthScale &&
                    // top
                    y >= this.getSpriteTop() - widthScale &&
                    // bottom
                    y <= this.getSpriteTop() + this.getSpriteHeight() + widthScale);
        } else {
            return false;
        }

    }

    public void draw(GL10 gl, GlCanvas canvas, boolean forced) {
        if (this.sprite != null && (this.isReady || (forced && this.remaining > 0))) {
            this.sprite.draw(gl, canvas);
            this.sprite.nextFrame();
            if (this.isCharging && (this.isReady || forced)) {
                // Clamped at zero so repeated float steps cannot leave a negative remaining time.
                this.chargeTime -= this.chargeStep;
                if (this.chargeTime < 0)
                    this.chargeTime = 0;
            }
            if (this.sprite.isActionFinished()) {
                --this.remaining;
                // Ending the charge action resets chargeTime and clears isReady, which stops
                // further drawing unless forced.
                if (this.isCharging) {
                    this.chargeTime = 0;
                    this.isReady = false;
                }
            }
        }
    }

    public void setRemaining(int r) {
        this.remaining = r;
    }

    public boolean onTouch(TouchTracker touch) {
        if (this.isReady) {
            // Only the touch's start point is tested; the item releases once the touch stops, and
            // not if another handler consumed it.
            if (this.hitTest(touch.getStartPoint().x, touch.getStartPoint().y)) {
                if (touch.isStopped()) {
                    if (!touch.isConsumed() && !this.isCharging) {
                        this.release();
                    }
                }
                return true;
            } else if (touch.isStopped()) {
                if (!this.isCharging)
                    this.release();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

}
