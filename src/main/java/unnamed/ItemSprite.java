/*
 * Draws either an animated Sprite2 or a static PooledTexture, chosen by the type of the object
 * passed in, and acts as the button that arms a CountdownItem. A stopped touch whose start point
 * falls within its padded bounds calls startCharge on that item, but only while the item is not
 * yet ready.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class ItemSprite extends SpriteBase {

    private CountdownItem parentItem;
    protected PooledTexture texture;

    public ItemSprite(GL10 gl, float scale, CountdownItem parentItem, boolean img8, float offsetX, float offsetY, float posX,
            float posY, int id, Object obj) {
        super(scale, img8, offsetX, offsetY, posX, posY, id);
        this.parentItem = parentItem;
        // Any object that is not a Sprite2 is cast to PooledTexture, so one of sprite and texture
        // is set and the other stays null.
        if (obj instanceof Sprite2) {
            this.sprite = (Sprite2) obj;
            if (this.sprite != null) {
                this.sprite.load(gl);
                this.sprite.setPosition(this.positionX, this.positionY);
            }
        } else {
            this.texture = (PooledTexture) obj;
            this.texture.load(gl);
        }

    }

    public void onMove(float x, float y) {
    }

    private boolean triggerParent() {
        if (this.parentItem != null && !this.parentItem.isReady) {
            this.parentItem.startCharge();
            return true;
        }
        return false;
    }

    private float getSpriteLeft() {
        return this.positionX - this.offsetX;
    }

    private float getSpriteTop() {
        return this.positionY - this.offsetY;
    }

    private float getSpriteWidth() {
        // Texture size is scaled here directly, while the sprite size goes through getWidth, which
        // scales only when GlobalParams.isEnabled.
        return this.sprite != null ? this.getWidth() : this.texture.getWidth() * this.scale;
    }

    private float getSpriteHeight() {
        return this.sprite != null ? this.getHeight() : this.texture.getHeight() * this.scale;
    }

    private boolean hitTest(float x, float y) {
        if (this.sprite == null && this.texture == null)
            return false;
        int widthScale = (int) (16 * scale);
        RectF rect = new RectF(getSpriteLeft() - widthScale, getSpriteTop() - widthScale, getSpriteLeft()
                + getSpriteWidth() + widthScale, getSpriteTop() + getSpriteHeight() + widthScale);
        // RectF.contains treats the right and bottom edges as outside the rectangle.
        return rect.contains(x, y);
    }

    public void draw(GL10 gl, GlCanvas canvas) {
        if (this.sprite != null) {
            this.sprite.draw(gl, canvas);
            this.sprite.nextFrame();
            // A sprite named "0" switches to action 1 whenever its current action has finished.
            if (this.sprite.getName().equals("0")) {
                if (this.sprite.isActionFinished()) {
                    this.sprite.setAction(1);
                }
            }
        } else if (this.texture != null) {
            canvas.drawTextureScaled(gl, this.texture, getSpriteLeft(), getSpriteTop(), this.scale, this.scale);
        }
    }

    public boolean onTouch(TouchTracker touch) {
        if (this.hitTest(touch.getStartPoint().x, touch.getStartPoint().y)) {
            if (touch.isStopped()) {
                // The return value reports whether the parent item was armed, so a touch on an
                // already ready item is not claimed.
                return this.triggerParent();
            }
        }
        return false;
    }

    @Override
    public void recycle() {
        super.recycle();
        // The parent reference is dropped as well, so this sprite can no longer arm it.
        ViewUtils.releaseImage(this.texture);
        this.texture = null;
        this.parentItem = null;
    }
}
