package unnamed;

/**
 * A texture drawn as a sprite with GlCanvas.drawSprite.
 */
public interface GlSprite extends GlTexture {
}
