/*
 * Holds the shared placement and size rules for sprite-backed items.
 */
package unnamed;

// Drawing objects
public class SpriteBase extends BaseSprite {

    protected int frameId;

    protected Sprite2 sprite;

    public SpriteBase(float scale, boolean img8, float offsetX, float offsetY, float x, float y, int frameId) {
        super();
        this.scale = scale;
        this.positionX = offsetX * scale;
        // Unless img8 is set, y is anchored to the screen bottom: usableLongSide 1920,
        // statusBarHeight 60, baseHeight 800 and scale 1.5 give 780, plus offsetY times scale.
        this.positionY = (img8 ? 0 : GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight
                * scale)
                + offsetY * scale;
        this.offsetX = x * scale;
        this.offsetY = y * scale;

        this.frameId = frameId;

    }

    public float getWidth() {
        float w = sprite.getWidth();
        // Scaling applies only when GlobalParams.isEnabled; otherwise the sprite's raw size is
        // returned.
        return GlobalParams.isEnabled ? (w * this.scale) : w;
    }

    public float getHeight() {
        float h = sprite.getHeight();
        return GlobalParams.isEnabled ? (h * this.scale) : h;
    }

    public void recycle() {
        ViewUtils.releaseSprite(this.sprite);
        this.sprite = null;
    }

}
