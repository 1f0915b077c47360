package unnamed;

/**
 * Sprite2 under the calls of the slide, gesture and unlock effects.
 */
public class AnimationSprite extends Sprite2 {
}
