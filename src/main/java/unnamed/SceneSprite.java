/*
 * Pairs a loaded sprite with a click rectangle for a ProgressPasswordView; release frees the
 * sprite and nulls it, so a second call does nothing.
 */
package unnamed;

public class SceneSprite {
    final ProgressPasswordView owner;
    Sprite2 sprite;
    float clickX;
    float clickY;
    float clickWidth;
    float clickHeight;

    public SceneSprite(ProgressPasswordView view) {
        this.owner = view;
    }

    final void release() {
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }
    }

}
